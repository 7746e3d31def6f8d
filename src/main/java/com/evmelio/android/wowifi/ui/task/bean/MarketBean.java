/*
 * Paged market product list extending BaseBean; each MarketDataBean holds a product's id, name,
 * picture, start and end dates, amount, num and type, with integral as an int.
 */
package com.evmelio.android.wowifi.ui.task.bean;

import com.evmelio.android.wowifi.ui.main.bean.BaseBean;

import java.util.List;

public class MarketBean extends BaseBean {

	public int allPage;
	
	public List<MarketDataBean> data;
	
	public class MarketDataBean {
		public String name;
		public String row;
		public String productId;
		public String startDate;
		public String endDate;
		public String pic;
		public String amount;
		public int integral;
		public String num;
		public String type;
	}
}
