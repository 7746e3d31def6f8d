package com.evmelio.android.wowifi.ui.my.recharge.flow.bean;

/**
 * 支付宝订单实体Bean
 */
public class AlipayOrderBean {

    public String partner;// 合作伙伴Id(商户ID)
    public String seller_email;// 卖家支付宝账号
    public String outTradeNo;// 订单号
    public String notify_url;// 服务器端异步通知页面路径

    public String packageName;// 购买商品名称
    public Double price;// 商品单价
    public Double num; // 商品数量
    public String alipay_rsa_private;// 商户私钥
    public String alipay_package;

    public String return_url;// 服务器端同步通知页面路径
    public Double total;// 商品总额
    public String input_charset;// 字符集
    public String key; // 密钥
    public String sign_type; // 签名方式
}
