/*
 * One public string field with no default, null until a caller sets it.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class QryVnoOffersBodyBean {
	public   String offerType;

}
