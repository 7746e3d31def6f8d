/*
 * Read-only holder for the pre-auth reply fields. It has no setters or constructor arguments, so
 * the private fields can only be filled by reflection, as a JSON parser does.
 */
package com.evmelio.android.wowifi.ui.wifi.bean;

/**
 * 获取 PC 端账号密码的应答；user 为 3DES 加密的 {account, passWord}
 */
public class PreAuthJsonEntity {
    private String code;
    private String msg;
    private String user;
    private String account;
    private String passWord;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUser() {
        return user;
    }

    public String getAccount() {
        return account;
    }

    public String getPassWord() {
        return passWord;
    }
}
