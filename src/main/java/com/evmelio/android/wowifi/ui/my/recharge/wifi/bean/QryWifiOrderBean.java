package com.evmelio.android.wowifi.ui.my.recharge.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QryWifiOrderBean extends HeadBean {
    public QryWifiOrderBodyDataBean body = new QryWifiOrderBodyDataBean();

    public class QryWifiOrderBodyDataBean implements Serializable {
        /**
         * The body and each element of data share this class, so the order fields exist on both
         * levels.
         */
        public List<QryWifiOrderBodyDataBean> data = new ArrayList<>();
        public String createDate;// 创建时间
        public String productOfferInstanceId;// 订单编号
        public String mobilePhone;// 手机号码a
        public String mobilePhoneB;// 手机号码b
        public String paymentOrderId;// 支付订单号
        public String offerName;// 套餐名称
        public String offerId;// 套餐id
        public String thdPayDate;// 第三方支付时间
        public String status;// 状态 0 上架 1 下架
        public String amount;// 金额
        public String thdType;// 第三方类型
        public String custId;// 用户id
        public String offerEffDate;// 生效时间
        /**
         * Payment method "THD" is third-party online and "CARD" is a recharge card. thdSucFlag is
         * the string "Y" or "N".
         */
        public String paymentmethod;// 支付方式，线上销售，THD 代表第三方；充值卡购买为CARD
        public String thdSucFlag;// 第三方支付是否成功 Y 或 N
        public String thdOrderSn;// 第三方订单号
        public String orderNum;// 订单的主键id
        public String offerExpDate;// 套餐到期时间
        public String paymentChannel;// 第三方支付类型 如APP_AKITIVE_WX
    }
}
