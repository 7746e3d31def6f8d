/*
 * Response model for an offer list. The body class is recursive, since its data list holds the
 * same type, so one class serves both as the wrapper and as each offer.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QryVnoOffersBean extends HeadBean {
    public QryVnoOffersDataBean body = new QryVnoOffersDataBean();

    public class QryVnoOffersDataBean implements Serializable {
        public List<QryVnoOffersDataBean> data = new ArrayList<>();
        public String offerCode;// 套餐code
        public String offerId;// 套餐id
        public String offerName;// 套餐名
        public String offerAlias;// 套餐别名
        public String isOfferPack;// 是否为套餐包
        public String mobile; // 标识J，用户手机号
        public String price;// 套餐价格(元)
        /**
         * Read together with lifecycleUnit: a value of 3 with unit M means three months, and with
         * Y three years.
         */
        public String lifecycleValue;// XX月或者年数
        public String lifecycleUnit;// M 代表月 Y 代表年
    }
}
