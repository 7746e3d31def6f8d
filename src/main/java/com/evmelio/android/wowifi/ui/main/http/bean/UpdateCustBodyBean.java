/*
 * Nine public string fields and no logic. Every field starts null, and toMap leaves out those
 * still null.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class UpdateCustBodyBean {
	public  String custCode;
	public  String custName;
	public  String mobilePhone;
	public  String mailAddr;
	public  String address;
	public  String birthday;
	public  String custSex;
	public  String userPhoto;
	public  String nickname;
}
