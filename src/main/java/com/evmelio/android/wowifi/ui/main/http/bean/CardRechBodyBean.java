/*
 * Four public string fields with no logic, all null until a caller sets them.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class CardRechBodyBean {
	public String custCode;
	public String cardNo;
	public String pinCode;
	public String mobilePhoneB;

}
