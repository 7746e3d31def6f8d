/*
 * Response bean extending HeadBeanNew that carries a list of bills, each with code, title, price,
 * remark and status strings.
 */
package com.evmelio.android.wowifi.paycost.model;

import com.evmelio.android.wowifi.ui.main.bean.HeadBeanNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayCostBillBean extends HeadBeanNew {
	/**
	 * Starts as an empty list rather than null.
	 */
	public List<Bill> bills = new ArrayList<>();

	public class Bill implements Serializable {
		public String code;
		public String title;
		public String price;
		public String remark;
		public String status;
	}
}
