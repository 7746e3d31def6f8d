/*
 * Recharge package list reply with an integer code, a message, and a data list that starts empty
 * instead of null.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RechargePackageBean implements Serializable {
    private static final long serialVersionUID = 8837640632249993020L;

    public int code;

    public String msg;
    public List<RechargePackageDataBean> data = new ArrayList<RechargePackageDataBean>();
}
