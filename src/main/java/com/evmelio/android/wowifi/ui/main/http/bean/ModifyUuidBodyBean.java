/*
 * Six public string fields with no defaults, and toMap would emit only those a caller has set.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class ModifyUuidBodyBean {
	public  String custCode;
	public  String uuid;
	public  String validcode;  //验证码
	public  String pushId; //推送ID
	public  String deviceType; //终端类型
	public String systemType;//系统类型
}
