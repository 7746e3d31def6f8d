/*
 * Handles the points-value query made when ActivityMemberSignIn lays out, and shows its own
 * loading dialog while the request runs. On code 0 it stores the integral value on the activity
 * and starts the sign-in history query over the calendar's date range, with a loading dialog. Any
 * other code toasts the server message, and a failed request shows a busy toast.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.task.bean.IntegralJsonBean;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class IntegralHandler extends AsyncHttpResponseHandler {
	
	final ActivityMemberSignIn activity;
	/**
	 * This handler's own dialog, separate from the activity's loadingDialog; it is created in
	 * onStart and dismissed in onFinish.
	 */
	private LoadingDialog loadingDialog;
	
	IntegralHandler(ActivityMemberSignIn activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		loadingDialog = new LoadingDialog(activity.context, activity.getString(R.string.being_loading));
		loadingDialog.showLoading();
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		String json = new String(bytes);
		Log.i("WoWifi", "GetIntegralJson=" + json);
		activity.integralBean = new com.google.gson.Gson().fromJson(json, IntegralJsonBean.class);
		int code = activity.integralBean.code;
		if (code == 0) {
			activity.integral = activity.integralBean.integral;
			
			// History is requested only after the integral value is stored, so the calendar is
			// filled after the points value is known.
			activity.signInClient.querySignHistory("http://203.0.113.10:3038/wowifi/appIntegra/usersignhisory.json",
					activity.calendar.startDateTime(),
					activity.calendar.endDateTime(),true);
			
		} else {
			ToastUtil.showToast(activity.context, activity.integralBean.msg);
		}
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		ToastUtil.showBusyToast(activity.context);
	}
	
	@Override
	public void onFinish() {
		loadingDialog.dismissLoading();
	}
}
