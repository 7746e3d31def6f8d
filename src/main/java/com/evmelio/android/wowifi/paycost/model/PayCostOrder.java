/*
 * Plain holder for order id, name, phone, address and remark strings.
 */
package com.evmelio.android.wowifi.paycost.model;

public class PayCostOrder {
	public String orderId;
	public String name;
	public String phone;
	public String address;
	public String remark;
}
