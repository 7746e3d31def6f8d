/*
 * Models a flow-package query reply as nested serializable beans: result carries status and
 * message, and its data carries the number section, the discount and a list of packages, each with
 * a type, ID, name and price.
 */
package com.evmelio.android.wowifi.ui.my.recharge.flow.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 流量套餐
 */
public class FlowBean implements Serializable {

	/**
	 * Result, its data and the package list all start non-null, so readers get empty defaults
	 * instead of null.
	 */
	public FlowResultBean result = new FlowResultBean();

	/** 结果返回 */
	public class FlowResultBean implements Serializable {

		public String status;// 返回状态
		public String message;// 消息(错误原因)
		public FlowDataBean data = new FlowDataBean();
	}

	/** 资料返回结果 */
	public class FlowDataBean implements Serializable {

		public String numberSection;
		public String discount;// 折扣
		public List<FlowPackageBean> packageList = new ArrayList<FlowPackageBean>();
	}

	/** 产品包 */
	public class FlowPackageBean implements Serializable {

		public String Type;// 类型
		public String Package;// ID
		public String Name;// 名字
		public Double Price;// 金额
	}
}
