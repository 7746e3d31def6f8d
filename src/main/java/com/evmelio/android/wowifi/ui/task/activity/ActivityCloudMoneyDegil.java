/*
 * Shows the user's avatar, name and available amount above a paged history list. initLayout fills
 * the header from preferences and the num intent extra, sets up a list that allows pull-to-load,
 * and sends the first signed history request. Pulling to load more calls the same loadHistory
 * again. CloudMoneyHistoryHandler, built with this activity, receives the replies. The page and
 * pageSize fields feed both the request parameters and the signature.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.task.adapter.CloudMoneyAdapter;
import com.evmelio.android.wowifi.ui.task.bean.CloudMoneyDegil;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;
import com.evmelio.android.wowifi.widget.xroundimage.XRoundedImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityCloudMoneyDegil extends BaseActivity implements XListView.XListViewListener {
	@SuppressWarnings("unused")
	final String TAG = ActivityCloudMoneyDegil.class.getSimpleName();

	private XTitleBar titleBar;
	TextView emptyView;
	private XRoundedImageView avatarView;
	private TextView nameView,numberView;
	XListView listView;
	CloudMoneyAdapter adapter;
	Context context;
	int totalCount;
	LoadingDialog loadingDialog;
	CloudMoneyDegil cloudMoneyBean;
	
	private String userPhotoUrl;

	/**
	 * page starts at 1 and pageSize at 10. loadHistory reads whatever value page holds when it is
	 * called.
	 */
	int page = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_money);
		
		context = this;
		initLayout();
	}

	@Override
	protected void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.cloud_money_navigation_bar);
		titleBar.setMidddleText(getResources().getString(
				R.string.task_modulee_cloud_money_degail));
		titleBar.createActivityBackImageView(this);

		emptyView = (TextView) findViewById(R.id.tv_not_msg);
		emptyView.setText("暂无云豆记录");
		avatarView = (XRoundedImageView) findViewById(R.id.img_cloud_money_user_avatar);
		nameView = (TextView) findViewById(R.id.tv_cloud_money_username); 
		numberView = (TextView) findViewById(R.id.tv_cloud_money_number); 
		
		listView = (XListView) findViewById(R.id.cloud_money_listview);
		listView.setPullRefreshEnable(false);
		// Pull-to-load is on and routes to onLoadMore. Pull-to-refresh stays off, and onRefresh is
		// empty.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new CloudMoneyAdapter(this, null);
		listView.setAdapter(adapter);
		
		loadingDialog = new LoadingDialog(context, "正在加载数据，请稍候...");
		userPhotoUrl = PreferenceHelper.getString2(ActivityCloudMoneyDegil.this, "userPhoto");
		// The avatar is fetched only when a photo URL is stored. The same default image is shown
		// while loading, for an empty URI and on failure. The result is cached in memory and on
		// disk.
		if (!TextUtils.isEmpty(userPhotoUrl)) {
				DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_user_avatar).showImageForEmptyUri(R.drawable.default_user_avatar)
						.showImageOnFail(R.drawable.default_user_avatar)
						.cacheInMemory(true).cacheOnDisk(true).build();
				ImageLoader.getInstance().displayImage(userPhotoUrl, avatarView, options);
		}
		
		String username = PreferenceHelper.getString2(this, "nickName");	
		String userNO = PreferenceHelper.getString2(this, "loginAccount");
		String num = this.getIntent().getStringExtra("num");
		
		// For the name, the nickname is shown with a label prefix if it is set, otherwise the
		// login account. If both are empty, the layout's own text is left.
		if (!TextUtils.isEmpty(username)) {
			nameView.setText("昵称：" + username);
		} else if (!TextUtils.isEmpty(userNO)){
			nameView.setText(userNO);
		}
		// A missing or empty num extra falls back to 0, so the amount string is formatted with "0"
		// instead.
		if (!TextUtils.isEmpty(num)) {
			numberView.setText(getString(R.string.cloud_money_available, num));
		}else{
			numberView.setText(getString(R.string.cloud_money_available, "0"));
		}
		
		loadHistory();
	}

	private void loadHistory() {
		RequestParams params = new RequestParams();
		String userId = PreferenceHelper.getString2(context, "appUserId");
		params.put("userId", userId);
		String timestamp = System.currentTimeMillis() + "";
		params.put("timestamp", timestamp);
		params.put("page", page);
		params.put("pageSize", pageSize);
		// The request signature is characters 12-20 of the digest of the joined fields
		String sign = userId + "||" + page + "||" + pageSize + "||" + timestamp + "||SIGN_SECRET_PLACEHOLDER";
		sign = HashUtils.toHexDigest(sign);
		// Keeps eight hex characters, indices 12 through 19 of the digest.
		params.put("sign", sign.substring(12, 20));

		HttpUtil.postParams(context, "http://203.0.113.10:3038/wowifi/appIntegra/qryUserIntegralHistory.json", params, new CloudMoneyHistoryHandler(this));
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Repeats the request with the current page value, since this class never changes page
		// itself.
		loadHistory();
	}
	
}
