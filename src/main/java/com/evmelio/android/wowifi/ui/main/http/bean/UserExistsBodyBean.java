/*
 * buildUserExistsBody fills this single field from its argument.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class UserExistsBodyBean {
	public  String custCode;
}
