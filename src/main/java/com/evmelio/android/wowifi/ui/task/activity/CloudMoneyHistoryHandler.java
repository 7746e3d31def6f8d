/*
 * Handles one page of the cloud money history reply for ActivityCloudMoneyDegil. Gson parses the
 * body into the activity's cloudMoneyBean, and its records are appended to the adapter. Paging
 * state lives on the activity: page is the next page to ask for, and totalCount is the number of
 * pages, read from the first reply. Other reply codes, and a failed first page, show the empty
 * view instead of the list. onFinish closes the loading dialog and stops the list's load-more
 * footer.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.util.Log;
import android.view.View;

import com.evmelio.android.wowifi.ui.task.bean.CloudMoneyDegil;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;

class CloudMoneyHistoryHandler extends AsyncHttpResponseHandler {
	
	final ActivityCloudMoneyDegil activity;
	
	CloudMoneyHistoryHandler(ActivityCloudMoneyDegil activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.showLoading();
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		Log.i(activity.TAG, "success HistoryStatusCode ->" + statusCode);
		String result = new String(body);
		Log.i(activity.TAG, "success History ->" + result);
		Type typeToken = new CloudMoneyTypeToken(this).getType();
		activity.cloudMoneyBean = new com.google.gson.Gson().fromJson(result, typeToken);
		
		// The code is compared as a string here: "0" is success and "3" means there are no
		// records.
		if ("0".equals(activity.cloudMoneyBean.code)) {
			activity.adapter.addRecords(activity.cloudMoneyBean.historys);
			
			// Only the first page sets totalCount. For example, with allPage 3, pages 1 and 2
			// advance page to 2 and then 3, and page 3 turns off pull loading.
			if (activity.page == 1) {
				activity.totalCount = activity.cloudMoneyBean.allPage;
			}
			
			if (activity.totalCount > activity.page) {
				activity.page += 1;
			} else {
				activity.listView.setPullLoadEnable(false);
			}
		} else if ("3".equals(activity.cloudMoneyBean.code)) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		} else {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			ToastUtil.showBusyToast(activity.context);
			Log.e(activity.TAG, activity.cloudMoneyBean.msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable th) {
		Log.e("WoWifi", "failure HistoryStatusCode ->" + statusCode);
		ToastUtil.showBusyToast(activity.context);
		// A failed later page keeps the records already listed; only a failed first page swaps in
		// the empty view.
		if (activity.page == 1) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismissLoading();
		activity.listView.stopLoadMore();
		super.onFinish();
	}
}
