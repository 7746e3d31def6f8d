/*
 * Handles one page of redeemable products for ActivityMarket. Gson parses the reply into
 * marketBean, and its data is added to the adapter. Paging state sits on the activity. A
 * first-page reply clears the adapter and sets totalCount, and each successful reply then either
 * advances page or turns off load-more. Code 3, other codes and a failed first page show the empty
 * view. onFinish closes the loading dialog and stops the load-more footer.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.util.Log;
import android.view.View;

import com.evmelio.android.wowifi.ui.task.bean.MarketBean;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;

import org.apache.http.Header;

class MarketHandler extends AsyncHttpResponseHandler {
	
	final ActivityMarket activity;
	
	MarketHandler(ActivityMarket market) {
		this.activity = market;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.showLoading();
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		Log.i(activity.TAG, "success getRedeemProductsStatusCode ->" + statusCode);
		String result = new String(body);
		Log.i(activity.TAG, "success getRedeemProducts ->" + result);
		Type typeOfT = new MarketTypeToken(this).getType();
		activity.marketBean = new com.google.gson.Gson().fromJson(result, typeOfT);
		
		if (0 == activity.marketBean.code) {
			// Clearing only on page 1 lets a reload from the start replace the old items, while
			// later pages append. For example, with allPage 4, load-more stays on until page 4
			// arrives.
			if (activity.page == 1) {
				activity.adapter.clear();
				activity.totalCount = activity.marketBean.allPage;
			}
			
			activity.adapter.addMarkets(activity.marketBean.data);
			
			if (activity.totalCount > activity.page) {
				activity.page += 1;
			} else {
				activity.listView.setPullLoadEnable(false);
			}
		} else if (3 == activity.marketBean.code) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		} else {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			ToastUtil.showBusyToast(activity.context);
			Log.e(activity.TAG, activity.marketBean.msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable th) {
		Log.e("WoWifi", "failure getRedeemProductsStatusCode ->" + statusCode);
		ToastUtil.showBusyToast(activity.context);
		// A failed later page keeps the products already shown.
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
