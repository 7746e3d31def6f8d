/*
 * Plain holder for code, title, price and remark strings.
 */
package com.evmelio.android.wowifi.paycost.model;

public class PayCostInfo {
	public String code;
	public String title;
	public String price;
	public String remark;

}
