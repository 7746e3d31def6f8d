/*
 * Daily task list model; its entries have the same fields as ActivityTasksBean's, but the two
 * inner classes are separate types.
 */
package com.evmelio.android.wowifi.ui.task.bean;

import com.evmelio.android.wowifi.ui.main.bean.BaseBean;

import java.util.List;

public class DailyTasksBean extends BaseBean {
	public List<DailyTaskBean> data;
	
	public class DailyTaskBean{
		public String taskName;
		public int type;
		public String details;
		public String icon;
		public String integral;
		public String integralId;
	}
}
