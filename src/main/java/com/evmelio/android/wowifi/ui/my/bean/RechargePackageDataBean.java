/*
 * One recharge package entry. Every field, including the price, is a plain string, so any numeric
 * use has to parse it first.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import java.io.Serializable;

public class RechargePackageDataBean implements Serializable {

    private static final long serialVersionUID = 2476583502894895279L;

    public String facPackageId;

    public String factoryid;

    public String packageid;

    public String pack_name;

    public String pack_pirce;

    public String statuscode;

    public String mobile;

}
