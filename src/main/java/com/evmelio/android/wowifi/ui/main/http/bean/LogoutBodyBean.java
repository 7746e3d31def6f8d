/*
 * Two public string fields, and toMap emits only the ones a caller has set.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class LogoutBodyBean {
	public  String custCode;
	public  String deviceType;
}
