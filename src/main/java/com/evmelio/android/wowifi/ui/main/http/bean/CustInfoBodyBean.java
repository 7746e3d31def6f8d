/*
 * One public string field, which toMap would leave out while it is null.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class CustInfoBodyBean {
	public String custCode;
}
