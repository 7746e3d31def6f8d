/*
 * Rebuilds the activity's set of signed days from a sign-in history reply, then refreshes the
 * calendar and button through updateSignInState. In each entry's date, slashes become dashes. The
 * date is parsed as a full date and time and reformatted by the calendar, so it matches the day
 * strings that SignInHandler adds. The showDialog flag decides whether onStart and onFinish show
 * and close the activity's loading dialog.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.task.bean.SignHisoryBean;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.Header;

class SignHistoryHandler extends AsyncHttpResponseHandler {
	
	final ActivityMemberSignIn.SignInClient signInClient;
	final boolean showDialog;
	
	SignHistoryHandler(ActivityMemberSignIn.SignInClient signInClient,
			boolean showDialog) {
		this.signInClient = signInClient;
		this.showDialog = showDialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (showDialog) {
			signInClient.activity.loadingDialog = new LoadingDialog(signInClient.activity,
					signInClient.activity.getString(R.string.being_loading));
			signInClient.activity.loadingDialog.showLoading();
		}
		
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		String json = new String(bytes);
		Log.i("WoWifi", "MemberSignInHistory=" + json);
		SignHisoryBean signHisoryBean = new com.google.gson.Gson().fromJson(json, SignHisoryBean.class);
		
		// Cleared first, so the set holds only the days in this reply.
		signInClient.activity.signedDays.clear();
		
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (SignHisoryBean.SignHisoryData signHisoryData : signHisoryBean.data) {
			try {
				// A slash-separated date and time is turned into yyyy-MM-dd HH:mm:ss text, parsed,
				// and reduced to the calendar's day string. An entry that fails to parse is
				// printed and skipped.
				String signedDate = signInClient.activity.calendar.format(format.parse(signHisoryData.date.replace("/", "-")));
				signInClient.activity.signedDays.add(signedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		signInClient.activity.updateSignInState();
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		ToastUtil.showToast(signInClient.activity.context, R.string.sign_query_error);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		
		// Checks the same flag as onStart, so the dialog is dismissed only when this handler
		// created it.
		if (showDialog) {
			
			signInClient.activity.loadingDialog.dismissLoading();
		}
		
	}
}
