/*
 * Two public string fields holding values as given, with no checks here.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class QryCardInfoBodyBean {
	public   String cardNo;
	public   String pinCode;
}
