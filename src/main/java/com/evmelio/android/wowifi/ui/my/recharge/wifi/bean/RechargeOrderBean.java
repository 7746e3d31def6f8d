/*
 * Response model for creating a recharge order: the inherited head and a body with the amount,
 * order numbers, merchant code, subject, prepay id and package parameters, all held as strings.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;

public class RechargeOrderBean extends HeadBean {
    public RechargeOrderChild body = new RechargeOrderChild();

    public class RechargeOrderChild implements Serializable {
        /**
         * For example "1500" means 15 yuan.
         */
        public String totalPrice;//订单金额，整理为分：100分=1元 ，int类型
        public String orderNum;//每次请求唯一，有个o开头，之后拼接一段4位的第三方平台的编号和10位的时间戳，例:o101601190023
        public String custCode;//是卖家在商户中心注册的商户号，如：000001
        public String outTradeNo;//如果支付接口错误的时候需要用到退款都需要，这个和订单金额必须填
        public String subject;//订单标题，xxxxxx包流量咨询
        public String prepayid;//如果不是微信和支付宝支付为""，有微信和支付宝两种类型
        public String param;//用户基础的套餐数据
    }
}
