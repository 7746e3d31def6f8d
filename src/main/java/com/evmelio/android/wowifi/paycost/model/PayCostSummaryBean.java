/*
 * Response bean extending HeadBeanNew with one summary of code, title, price and remark, created
 * empty at construction.
 */
package com.evmelio.android.wowifi.paycost.model;

import com.evmelio.android.wowifi.ui.main.bean.HeadBeanNew;

import java.io.Serializable;

public class PayCostSummaryBean extends HeadBeanNew {
	public Summary summary = new Summary();

	public class Summary implements Serializable
	{
		public String code;
		public String title;
		public String price;
		public String remark;
	}
}
