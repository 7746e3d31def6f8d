/*
 * Serializable holder for four public string fields, with no behaviour of its own.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.bean;

import java.io.Serializable;

public class ParamBean implements Serializable {
    public String appid;
    public String appsecret;
    public String appkey;
    public String mchid;

}
