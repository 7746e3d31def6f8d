/*
 * Holds a customer profile reply: the header fields inherited from HeadBean plus a body of plain
 * string fields. body is created eagerly, so it is non-null right after construction.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

public class CustInfoBean extends HeadBean {
    public CustInfoChild body = new CustInfoChild();

    /**
     * A non-static inner class, so each instance is tied to an enclosing CustInfoBean.
     */
    public class CustInfoChild {
        public String address;
        public String appflag;
        public String birthday;
        public String channel;
        public String custcode;
        public String custid;
        public String custname;
        public String custsex;
        public String mailaddr;
        public String mobilephone;
        public String status;
        public String password;
        public String nickname; // 昵称
        public String userphoto; // 头像
    }
}
