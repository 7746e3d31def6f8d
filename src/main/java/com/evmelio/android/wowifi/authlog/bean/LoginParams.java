/*
 * Holds one portal authentication log entry as public string fields: user, device, credentials,
 * time and any error result.
 */
package com.evmelio.android.wowifi.authlog.bean;

/**
 * Portal 认证日志的参数
 */
public class LoginParams {
    public String state;
    public String user;
    public String userMac;
    public String passWord;
    public String link;
    public String deviceType;
    public String os;
    public String authTime;
    public String errorResult;
    public String errorCode;
}
