/*
 * Two public string fields, and the lower-case custcode is kept as its toMap key.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class WifiActiveServiceBodyBean {
	public   String ssid;
	public String custcode;

}
