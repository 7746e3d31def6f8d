package com.evmelio.android.wowifi.ui.main.bean;

public class PreAuthBean {
    public String authDevType; // 认证终端类型
    public String custCode; // 用户号码
    public String mac; //  网卡mac地址
    public String acCode; // AC编码
    public String ip; // 终端ip
    public String acip; // AC ip
    public String pass; // 热点密码
    public String ssid; //  热点名字
    public String deviceType; // 终端类型
    public String apmac; // 热点mac
    public String wlanacname; // acName
}
