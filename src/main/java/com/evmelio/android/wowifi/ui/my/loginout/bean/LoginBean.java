/*
 * Response model for the login call: the header comes from HeadBean, and body is pre-created so it
 * is not null even before the customer profile fields are filled in.
 */
package com.evmelio.android.wowifi.ui.my.loginout.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

public class LoginBean extends HeadBean {

    public LoginDataBean body = new LoginDataBean();

    public class LoginDataBean {
        public String custCode;
        public String vnoCode;
        public String vnoName;
        public String custName;
        public String userPhoto;
        public String nickName;
        public String custId;
        public String password;
    }
}
