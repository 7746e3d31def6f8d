/*
 * Gson type token for ActivityTasksBean, built by TasksResponseHandler for each parse and holding
 * that handler.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import com.evmelio.android.wowifi.ui.task.bean.ActivityTasksBean;

class TasksTypeToken extends com.google.gson.reflect.TypeToken<ActivityTasksBean> {
	final TasksResponseHandler handler;
	
	TasksTypeToken(TasksResponseHandler handler) {
		this.handler = handler;
	}
};
