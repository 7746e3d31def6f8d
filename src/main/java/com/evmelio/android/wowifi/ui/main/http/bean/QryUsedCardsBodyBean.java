/*
 * One public string field with no logic, null until assigned.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class QryUsedCardsBodyBean {
	public   String custCode;
}
