/*
 * Five public string fields, and isLogin is kept as text rather than a boolean.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class OnlineInfoBean {
	public  String custCode;
	public  String offerType;
	public  String isLogin;//登录状态
	public  String ssid;
	public  String mac;

}
