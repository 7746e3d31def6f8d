/*
 * buildSendMsgBody fills this with phone and type, passing both through unchanged.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class SendMsgBodyBean {
	public String phone;
	public String type;
}
