/*
 * Two public string fields with no logic, null until assigned.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class TokenBean {
	public   String userIp;
	public   String custCode;

}
