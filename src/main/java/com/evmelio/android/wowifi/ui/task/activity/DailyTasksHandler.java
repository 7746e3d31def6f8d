/*
 * Handles the daily task list reply for ActivityDailyTasks. It shows the activity's loading
 * dialog, parses the body with Gson into tasksBean and adds its data to the adapter. Code 3 and
 * request failures swap the list for the empty view. Other codes keep the list and show a busy
 * toast. No page counter is kept, and onFinish only closes the dialog.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.util.Log;
import android.view.View;

import com.evmelio.android.wowifi.ui.task.bean.DailyTasksBean;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;

class DailyTasksHandler extends AsyncHttpResponseHandler {
	
	final ActivityDailyTasks activity;
	
	DailyTasksHandler(ActivityDailyTasks activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.showLoading();
		super.onStart();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		Log.i(activity.TAG, "success getTasksStatusCode ->" + statusCode);
		String result = new String(body);
		Log.i(activity.TAG, "success getTasks ->" + result);
		Type typeOfT = new DailyTasksTypeToken(this).getType();
		activity.tasksBean = new com.google.gson.Gson().fromJson(result, typeOfT);
		
		// The code is numeric here: 0 adds the tasks, and 3 means there are no tasks.
		if (0 == activity.tasksBean.code) {
			activity.adapter.addTasks(activity.tasksBean.data);
		} else if (3 == activity.tasksBean.code) {//空数据加载默认界面
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		} else {
			// Unknown codes leave the list visible and log the server message.
			ToastUtil.showBusyToast(activity.context);
			Log.e(activity.TAG, activity.tasksBean.msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable th) {
		Log.e("WoWifi", "failure getTasksStatusCode ->" + statusCode);
		
		ToastUtil.showBusyToast(activity.context);
		activity.emptyView.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismissLoading();
		super.onFinish();
	}
}
