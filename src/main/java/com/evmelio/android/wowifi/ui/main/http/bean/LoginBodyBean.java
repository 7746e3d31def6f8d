/*
 * Eight public string fields with no defaults or checks, so nothing is filled in or validated
 * here.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class LoginBodyBean {
	public String custCode;
	public String inputPass;
	public String uuid;
	public String deviceType;
	public String systemType;
	public String pushId;
	public String latitude;
	public String longitude;
}
