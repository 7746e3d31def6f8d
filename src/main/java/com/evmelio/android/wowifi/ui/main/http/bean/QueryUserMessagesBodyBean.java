/*
 * Four public string fields, and the paging values page and pageSize are kept as text.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class QueryUserMessagesBodyBean {
	public  String custCode;
	public  String msgType;
	public  String page;
	public  String pageSize;
}
