/*
 * Response handler tied to an ActivityDailyTasks that takes no action on success or failure, so a
 * request sent with it changes no screen state.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyDailyTasksHandler extends AsyncHttpResponseHandler {
	
	final ActivityDailyTasks activity;
	
	EmptyDailyTasksHandler(ActivityDailyTasks activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable th) {
		
	}
}
