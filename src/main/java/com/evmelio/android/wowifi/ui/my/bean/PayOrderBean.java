/*
 * Serializable payment order. It holds the fields common to a payment (subject, price, trade
 * number, code and message), then an Alipay group and a WeChat group of request parameters. The
 * merchant, seller, callback and key fields start null and must be filled in before use.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import java.io.Serializable;

public class PayOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 订单标题
     */
    public String subject;
    /**
     * 交易金额(元)
     */
    public String totalPrice;
    /**
     * 交易号
     */
    public String outTradeNo;
    public String code;
    public String msg;
    /**
     * 附加信息(描述)
     */
    public String body;
    // 支付宝
    /**
     * 商户的PID
     */
    public String partner;
    /**
     * 收款支付宝账号
     */
    public String seller;
    /**
     * The service name, payment type, charset and timeout start with fixed defaults. Because the
     * fields are public, any of them can be overwritten after construction.
     */
    public String service = "mobile.securitypay.pay";
    public String payment_type = "1";
    public String _input_charset = "utf-8";
    /**
     * 设置未付款交易的超时时间,默认30分钟
     */
    public String it_b_pay = "30m";
    /**
     * 支付宝服务器主动通知商户网站里指定的页面http路径。
     */
    public String notify_url; // 回调URL
    /**
     * 支付宝处理完请求后，当前页面自动跳转到商户网站里指定页面的http路径。
     */
    public String return_url = "m.alipay.com";
    // 密钥
    public String privatekey;
    // 微信
    public String prepayid;
    public String appId;
    public String mchid;
    /** 密钥 */
    public String wxkey;

    public String nonce_str; // 随机字符串
    public String attach; //自定义参数
    /**
     * A primitive flag, so it is false unless it is set.
     */
    public boolean isWifiVideo;
    /**
     * 签名加密方式
     */
    public String sign_type;
    public String custCode;
    public String isPayWay;    //支持的支付方式
    public String orderNum; // 订单号
}
