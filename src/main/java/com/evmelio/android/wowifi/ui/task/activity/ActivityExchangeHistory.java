/*
 * Lists the user's redeem orders page by page. initLayout reuses the activity_market layout and
 * its view ids, enables pull-to-load and sends the first signed request. onLoadMore sends the same
 * request again. ExchangeHistoryHandler, built with this activity, receives the replies.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.task.adapter.ExchangeHistoryAdapter;
import com.evmelio.android.wowifi.ui.task.bean.ExchangeHistoryBean;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;
import com.loopj.android.http.RequestParams;

public class ActivityExchangeHistory extends BaseActivity implements XListView.XListViewListener {
	@SuppressWarnings("unused")
	final String TAG = ActivityExchangeHistory.class.getSimpleName();

	private XTitleBar titleBar;
	TextView emptyView;
	XListView listView;
	ExchangeHistoryAdapter adapter;
	Context context;
	int totalCount;
	LoadingDialog loadingDialog;
	ExchangeHistoryBean historyBean;

	/**
	 * page and pageSize are both sent and signed. page starts at 1 and is not changed in this
	 * class.
	 */
	int page = 1;
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The market screen's layout is reused, so the title bar and list are found by their
		// task_module ids.
		setContentView(R.layout.activity_market);
		context = this;
		initLayout();
	}

	@Override
	protected void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.task_module_navigation_bar);
		titleBar.setMidddleText(getResources().getString(R.string.task_modulee_exchange_history));
		titleBar.createActivityBackImageView(this);

		emptyView = (TextView) findViewById(R.id.tv_not_task);
		emptyView.setText("暂无历史记录");
		listView = (XListView) findViewById(R.id.task_module_tasks_listview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new ExchangeHistoryAdapter(this, null);
		listView.setAdapter(adapter);
		loadingDialog = new LoadingDialog(context, "正在加载数据，请稍候...");
		loadHistory();
	}
	
	private void loadHistory(){
		RequestParams params = new RequestParams();
		String userId = PreferenceHelper.getString2(context, "appUserId");
		params.put("userId", userId);
		String timestamp = System.currentTimeMillis() + "";
		params.put("timestamp", timestamp);
		params.put("page", page);
		params.put("pageSize", pageSize);
		// The request signature is characters 12-20 of the digest of the joined fields
		String sign = userId + "||" + page + "||" + pageSize + "||" + timestamp + "||SIGN_SECRET_PLACEHOLDER";
		sign = com.evmelio.android.wowifi.util.HashUtils.toHexDigest(sign);
		// Keeps eight hex characters, indices 12 through 19 of the digest.
		params.put("sign", sign.substring(12, 20));
		
		HttpUtil.postParams(context, "http://203.0.113.10:3038/wowifi/appIntegra/getIntegralRedeemOrders.json", params, new ExchangeHistoryHandler(this));
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Resends the request with the current page value.
		loadHistory();
	}
	
}
