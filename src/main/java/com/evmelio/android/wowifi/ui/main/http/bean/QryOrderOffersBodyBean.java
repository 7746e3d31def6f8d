/*
 * Four public string fields whose lower-case names become the keys in toMap.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class QryOrderOffersBodyBean {
	public   String logincode;
	public   String ssid;
	public   String offertype;
	public   String rechargecode;

}
