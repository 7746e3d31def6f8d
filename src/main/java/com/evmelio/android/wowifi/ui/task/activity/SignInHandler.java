/*
 * Handles the sign-in reply for ActivityMemberSignIn.SignInClient and shows a please-wait loading
 * dialog during the request. On code 0 it adds today's formatted date to signedDays, refreshes the
 * calendar and button, and shows the confirmation dialog with the stored points value. Other codes
 * toast the server message. After any parsed reply it reloads the history for the calendar's date
 * range, without a dialog.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.task.bean.SignInJsonBean;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SignInHandler extends AsyncHttpResponseHandler {
	
	final ActivityMemberSignIn.SignInClient signInClient;
	
	SignInHandler(ActivityMemberSignIn.SignInClient signInClient) {
		this.signInClient = signInClient;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Replaces the activity's loadingDialog; onFinish then dismisses this one.
		signInClient.activity.loadingDialog = new LoadingDialog(signInClient.activity,
				signInClient.activity.getString(R.string.being_sign_in_wait));
		signInClient.activity.loadingDialog.showLoading();
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		String json = new String(bytes);
		Log.i("WoWifi", "SignInJson=" + json);
		SignInJsonBean signInJsonBean = new com.google.gson.Gson().fromJson(json, SignInJsonBean.class);
		int code = signInJsonBean.code;
		if (code == 0) {
			signInClient.activity.signedDays.add(signInClient.activity.calendar.format(signInClient.activity.calendar.getThisday()));
			signInClient.activity.updateSignInState();
			
			// show comes before showIntegral because the dialog's views are found in its onCreate,
			// which runs on the first show.
			signInClient.activity.signInDialog.show();
			signInClient.activity.signInDialog.showIntegral(signInClient.activity.integral);
			
		} else {
			ToastUtil.showToast(signInClient.activity.context, signInJsonBean.msg);
		}
		
		// Runs for both success and error codes. Passing false keeps SignHistoryHandler from
		// putting a new dialog in the field that this handler dismisses in onFinish.
		signInClient.activity.signInClient.querySignHistory(
				"http://203.0.113.10:3038/wowifi/appIntegra/usersignhisory.json",
				signInClient.activity.calendar.startDateTime(),
				signInClient.activity.calendar.endDateTime(),false);
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		ToastUtil.showToast(signInClient.activity.context, R.string.sign_in_error);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		
		signInClient.activity.loadingDialog.dismissLoading();
	}
}
