/*
 * Public string fields where only appFlag and channel start with preset values, so toMap includes
 * those two even when a caller sets nothing else.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class RegisterBodyBean {
	public String custCode;
	public String mobilePhone;//同手机号码
	public String pass;
	public String appFlag = "Y";
	public String channel = "C04";
	public String address;
	public String birthday;

	public String userPhoto;
	public String nickname;
	public String mailAddr;

	public String validCode;//验证码


}
