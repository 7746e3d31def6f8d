/*
 * Handles the reply to FragmentMsgList's message request by driving that fragment's loading
 * dialog, its list and empty-state visibility, and its paging counters. onStart shows the dialog.
 * Then onSuccess or onFailure updates the views. onFinish hides the dialog and stops the list's
 * load-more spinner.
 */
package com.evmelio.android.wowifi.ui.my.message.fragment;

import android.util.Log;
import android.view.View;

import com.evmelio.android.wowifi.ui.my.bean.MessageListBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListResponseHandler extends AsyncHttpResponseHandler {
	final FragmentMsgList fragment;

	MessageListResponseHandler(FragmentMsgList fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.showLoading(); // 显示loading框
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Log.i(fragment.tag, "success MessagesStatusCode ->" + statusCode);
		// The reply bytes are decoded with the platform default charset.
		String responses = new String(responseBody);
		Log.i(fragment.tag, "success Messages ->" + responses);
		try {
			JSONObject jsnobj = new JSONObject(responses);
			// Code "0" carries a page of messages, "3" means there are none, and any other code is
			// treated as an error.
			String code = jsnobj.getString("code");
			if ("0".equals(code)) {
				fragment.emptyText.setVisibility(View.GONE);
				fragment.listView.setVisibility(View.VISIBLE);
				String tempMessages = jsnobj.getString("messages");
				// Page 1 is a fresh load: the old rows are cleared and the total page count is
				// taken. Later pages are appended to the rows already shown.
				if (fragment.currentPage == 1) {
					fragment.adapter.clearMessages();
					fragment.allPage = jsnobj.getInt("allPage");// 返回总页数
				}
				// messageList is replaced with only this page's items, not the accumulated list.
				fragment.messageList = JsonUtils.fromJsonList(tempMessages, MessageListBean.class);
				fragment.adapter.addMessages(fragment.messageList);
				// For example, with allPage 3 a reply for page 1 moves currentPage to 2. Once the
				// reply for page 3 arrives, load-more is switched off instead.
				if (fragment.allPage > fragment.currentPage) {
					fragment.currentPage += 1;
				} else {
					fragment.listView.setPullLoadEnable(false);
				}
			} else if ("3".equals(code)) {// 暂无数据
				fragment.emptyText.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
			} else {
				fragment.emptyText.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
				ToastUtil.showBusyToast(fragment.context);
				// If "msg" is missing, the JSONException is caught below, after the views and the
				// toast have already changed.
				Log.e(fragment.tag, jsnobj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.e("WoWifi", "failure MessagesStatusCode ->" + statusCode);
		ToastUtil.showBusyToast(fragment.context);
		// A failure on a later page keeps the rows that are already shown; only a failed first
		// page switches to the empty state.
		if (fragment.currentPage == 1) {
			fragment.emptyText.setVisibility(View.VISIBLE);
			fragment.listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFinish() {
		fragment.loadingDialog.hideLoading(); // 隐藏loading框
		fragment.listView.stopLoadMore();// 加载更多停止
		super.onFinish();
	}
}
