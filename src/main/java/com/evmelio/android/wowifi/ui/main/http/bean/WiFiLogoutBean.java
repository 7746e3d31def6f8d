/*
 * Four public string fields describing one client, none of them preset.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class WiFiLogoutBean {
	public  String mac;//mac地址
	public  String ip;
	public  String acip;
	public  String custCode;
}
