/*
 * Response model for a card lookup: the inherited head plus one body describing a single card, its
 * operator, face value, usable months and status code. The body is created with the bean, so it is
 * non-null until something replaces it.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;

public class QryCardInfoBean extends HeadBean {
    public QryCardInfoDataBean body = new QryCardInfoDataBean();

    public class QryCardInfoDataBean implements Serializable {
        public String cardNo;// 卡号
        public String vnoName;// 卡号归属运营商
        public String createDate;// 出厂日期
        public String useMonth;// 可用月份
        public String status;// USED，已使用 AVAILABLE，未使用 FROZEN，已冻结 LOCKED，已锁定 FINISHED，已完成
        public String updateDate;// 更新日期
        public String dealer;// 代理商
        public String faceValue;// 面值
        public String pinCode;// 充值码
    }

}
