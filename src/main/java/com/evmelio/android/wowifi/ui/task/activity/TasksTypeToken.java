package com.evmelio.android.wowifi.ui.task.activity;

import com.evmelio.android.wowifi.ui.task.bean.ActivityTasksBean;

class TasksTypeToken extends com.a.a.c.a<ActivityTasksBean> {
	final TasksResponseHandler handler;
	
	TasksTypeToken(TasksResponseHandler handler) {
		this.handler = handler;
	}
};
