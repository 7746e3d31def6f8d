/*
 * Wraps a payment order reply: an integer code, a message, and a data order that is created up
 * front so it is non-null after construction.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import java.io.Serializable;

public class PayOrderJsonBean implements Serializable {
    private static final long serialVersionUID = 7218121256938395573L;

    public PayOrderBean data = new PayOrderBean();

    public int code;

    public String msg;

}
