/*
 * One public string field with no logic, and toMap skips it while it is null.
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class QuerySsidIsEffectiveBodyBean {
	public  String ssid;

}
