/*
 * A single-field holder whose explicit constructor does nothing beyond the default one.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class CustByMacBean {
	public CustByMacBean() {
	}

	public   String mac;

}
