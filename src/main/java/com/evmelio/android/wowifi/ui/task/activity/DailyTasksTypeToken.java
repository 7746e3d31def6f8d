/*
 * Gson type token for DailyTasksBean, built by DailyTasksHandler for each parse and holding that
 * handler.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import com.evmelio.android.wowifi.ui.task.bean.DailyTasksBean;

class DailyTasksTypeToken extends com.google.gson.reflect.TypeToken<DailyTasksBean> {
	final DailyTasksHandler handler;
	
	DailyTasksTypeToken(DailyTasksHandler handler) {
		this.handler = handler;
	}
};
