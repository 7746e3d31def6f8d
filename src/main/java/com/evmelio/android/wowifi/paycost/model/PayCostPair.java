/*
 * Plain holder for a code and title string pair.
 */
package com.evmelio.android.wowifi.paycost.model;

public class PayCostPair {
	public String code;
	public String title;
}
