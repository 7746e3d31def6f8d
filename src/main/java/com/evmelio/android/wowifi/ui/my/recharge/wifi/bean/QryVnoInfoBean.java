/*
 * Response model for an operator lookup: the inherited head plus a single body of strings. They
 * give the operator's code, name and description, contact details, status, the effDate to expDate
 * validity window and business fields.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;

public class QryVnoInfoBean extends HeadBean {
    public QryVnoInfoDataBean body = new QryVnoInfoDataBean();

    public class QryVnoInfoDataBean implements Serializable {
        public String vnoId;
        public String ManagerPhone;// 联系人手机号
        public String vnoDesc;// 运营商描述
        public String Manager;// 联系人
        public String vnoName;// 运营商名称
        public String expDate;// 终止时间
        public String vnoCode;// 运营商编码
        public String effDate;// 开始时间
        public String status;// 状态
        public String AlipayAccount;// 支付宝账号
        public String BranchCompany;// 分公司
        public String Partner;// 合作伙伴
        public String BusinessMode;// 业务模式
        public String Dealer;// 代理商
        public String staffname;
    }
}
