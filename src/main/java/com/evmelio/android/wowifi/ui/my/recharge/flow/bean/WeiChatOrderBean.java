package com.evmelio.android.wowifi.ui.my.recharge.flow.bean;

/**
 * 微信订单实体Bean
 */
public class WeiChatOrderBean {

    public String appId;// Appid
    public String mchId;// 商编
    public String prepareId;// 预支付ID
    public String key;// 密钥
}
