/*
 * Holds a primary and a secondary string; both start empty, so the getters return "" until a
 * setter runs.
 */
package com.evmelio.android.wowifi.ui.startpage.bean;

public class AccountInfo {
	String primary = "";
	String secondary = "";

	public String getPrimary() {
		return primary;
	}

	public void setPrimary(String primary) {
		this.primary = primary;
	}

	public String getSecondary() {
		return secondary;
	}

	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}

}
