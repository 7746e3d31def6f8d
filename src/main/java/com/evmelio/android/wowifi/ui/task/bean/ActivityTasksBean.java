/*
 * Holds the activity task list: BaseBean's code and msg, plus one entry per task with its name,
 * type, details, icon and integral.
 */
package com.evmelio.android.wowifi.ui.task.bean;

import com.evmelio.android.wowifi.ui.main.bean.BaseBean;

import java.util.List;

public class ActivityTasksBean extends BaseBean {

	
	public List<ActivityBean> data;
	
	public class ActivityBean{
		public String taskName;
		public int type;
		public String details;
		public String icon;
		public String integral;
		public String integralId;
	}
}
