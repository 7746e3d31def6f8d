/*
 * Paged list of past exchange orders on top of BaseBean's code and msg; each entry holds order and
 * product fields, with integral stored as an int.
 */
package com.evmelio.android.wowifi.ui.task.bean;

import com.evmelio.android.wowifi.ui.main.bean.BaseBean;

import java.util.List;

public class ExchangeHistoryBean extends BaseBean {
	public int allPage;
	public List<ExchangeHistoryDataBean> data;

	public class ExchangeHistoryDataBean {
		public String row;
		public String pic;
		public String amount;
		public String productId;
		public String name;
		public String orderType;
		public String createdon;
		public String productName;
		public String orderId;
		public int integral;

	}
}
