/*
 * Three public string fields, and nothing here checks that the two password values differ.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class UpdateCustPwdBodyBean {
	public String custCode;
	public String oldPwd;
	public String newPwd;
}
