/*
 * Six public string fields, and toMap would use SSID, upper-case as written, as its key.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class CreateOrderBean {
	public   String custCode;
	public   String SSID;
	public   String offerId;
	public   String orderType;
	public   String rechargeCode;
	public   String orderNum;
}
