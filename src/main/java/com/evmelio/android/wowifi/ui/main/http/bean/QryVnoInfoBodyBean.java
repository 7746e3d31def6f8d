/*
 * One public string field, separate from the vnoCode that sendJsonRequest adds from preferences.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class QryVnoInfoBodyBean {
	public   String vnoCode;
}
