/*
 * Plain holder for a single public name string.
 */
package com.evmelio.android.wowifi.paycost.model;

public class PayCostName {
	public String name;

}
