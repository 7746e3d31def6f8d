/*
 * Plain holder for one public code string, with no behaviour.
 */
package com.evmelio.android.wowifi.paycost.model;

public class PayCostCode {

	public String code;

}
