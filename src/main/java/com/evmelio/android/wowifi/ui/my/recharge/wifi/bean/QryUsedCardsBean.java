/*
 * Response model for a used-cards query, pairing the inherited head with a body whose data list
 * holds one entry per card record.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QryUsedCardsBean extends HeadBean {
    public QryCardInfoDataBodyBean body = new QryCardInfoDataBodyBean();

    public class QryCardInfoDataBodyBean implements Serializable {

        /**
         * Starts as an empty list rather than null.
         */
        public List<QryUsedCardsDataBean> data = new ArrayList<>();
    }

    /**
     * Unlike the body class, these entries do not implement Serializable.
     */
    public class QryUsedCardsDataBean {
        public String cardNo;// 卡号，
        public String createDate;// 订单日期，
        public String mobilePhone;// 手机号码a，
        public String mobilePhoneB;// 手机号码b，
        public String dealer;// 代理商，
        public String faceValue;// 面值，
        public String useMonth;// 可用月份，
        public String offerName;// 套餐名称，
        public String validTime;// 有效时间
        public String rechargeLogId;// 充值记录id
    }
}
