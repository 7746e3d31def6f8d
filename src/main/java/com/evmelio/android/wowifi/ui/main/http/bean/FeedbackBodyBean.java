/*
 * Four public string fields, and createDate is a plain string with no format enforced here.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class FeedbackBodyBean {
	public  String sourceType;
	public  String contactNumber;
	public  String content;
	public  String createDate;
}
