/*
 * Shows the task list fetched with type 2 and reacts when a row is tapped. onCreate sets the
 * layout and calls initLayout, which wires the list, builds the share manager, stores it on the
 * application object and then sends the signed task request. TasksResponseHandler, built with this
 * activity, receives the reply. Tapping a type 1 row opens the sign-in screen and tapping a type 2
 * row starts a share. A successful share comes back through onShareSuccess, which posts a signed
 * credit request.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.ui.task.adapter.ActivityTasksAdapter;
import com.evmelio.android.wowifi.ui.task.bean.ActivityTasksBean;
import com.evmelio.android.wowifi.ui.task.bean.DailyTasksBean;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.SocialShareManager;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class ActivityActivityTasks extends BaseActivity implements
		AdapterView.OnItemClickListener,SocialShareManager.ShareCallback,XListView.XListViewListener {
	@SuppressWarnings("unused")
	final String TAG = ActivityActivityTasks.class.getSimpleName();

	private XTitleBar titleBar;
	/**
	 * These fields have no access modifier, so classes in this package can reach them, including
	 * the handlers built with this activity.
	 */
	TextView emptyView;
	XListView listView;
	ActivityTasksAdapter adapter;
	Context context;
	LoadingDialog loadingDialog;
	ActivityTasksBean tasksBean;

	private SocialShareManager shareHelper;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initLayout, since every findViewById there looks up views
		// in it.
		setContentView(R.layout.activity_tasks);
		context = this;
		initLayout();
	}

	@Override
	protected void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.task_module_navigation_bar);
		titleBar.setMidddleText(getResources().getString(
				R.string.task_modulee_activity_task));
		titleBar.createActivityBackImageView(this);
		
		emptyView = (TextView) findViewById(R.id.tv_not_task);
		listView = (XListView) findViewById(R.id.task_module_tasks_listview);
		// Both pull gestures are off for this list, and onRefresh and onLoadMore below are left
		// empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new ActivityTasksAdapter(this, null);
		listView.setAdapter(adapter);
		
		loadingDialog = new LoadingDialog(context, "正在加载数据，请稍候...");

		shareHelper = new SocialShareManager(this);
        shareHelper.initShareService();
        // Registers this activity as the ShareCallback whose onShareSuccess is below, before any
        // tap can reach shareToPlatforms.
        shareHelper.setPlatformCallback(this);

        BaseApplication application = (BaseApplication) getApplication();
        application.setAppState(shareHelper);
        
        // Runs last, after the adapter, dialog and share manager exist.
        loadTasks();
	}
	
	private void loadTasks(){
		RequestParams params = new RequestParams();
		// The type value sent here must match the leading 2|| of the signed string, so change both
		// together.
		params.put("type", "2");
		String timestamp = System.currentTimeMillis()+"";
		// The same timestamp string goes into the parameters and into the signature, so the two
		// always agree.
		params.put("timestamp", timestamp);
		// The request signature is characters 12-20 of the digest of the joined fields
		String sign ="2||"+timestamp+"||SIGN_SECRET_PLACEHOLDER";
		sign = HashUtils.toHexDigest(sign);
		// substring(12, 20) keeps eight hex characters, indices 12 through 19. A digest shorter
		// than 20 characters would throw StringIndexOutOfBoundsException.
		params.put("sign",sign.substring(12, 20));
		
		HttpUtil.postParams(context, "http://203.0.113.10:3038/wowifi/appIntegra/getTasks.json", params, new TasksResponseHandler(this));
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onShareSuccess(int method) {
		// The user id is read again from preferences on each success. When it is empty, only the
		// toast is shown and no credit request is sent.
		userId = PreferenceHelper.getString2(this, "appUserId");
		ToastUtil.showToast(this,"分享成功");
		if(!TextUtils.isEmpty(userId)){
			RequestParams params = new RequestParams();
			long s = System.currentTimeMillis();
			// Example: user id u7 at time 1000 gives u7||2||1000|| followed by the fixed suffix,
			// then the same eight-character slice as in loadTasks.
			String sing = userId+"||2||"+s+"||SIGN_SECRET_PLACEHOLDER";
			sing = HashUtils.toHexDigest(sing);
			sing = sing.substring(12, 20);
			
			params.add("userId", userId);
			params.add("type", "2");
			params.add("timestamp",s+"");
			params.add("sign", sing);
			params.add("sharetype",method+"");
			
			// A new AsyncHttpClient is built for this one post rather than going through HttpUtil,
			// and EmptyTasksHandler receives the reply.
			AsyncHttpClient httpClient =new AsyncHttpClient();
			httpClient.post("http://203.0.113.10:3038//wowifi/appIntegra/addUserIntegral.json", params, new EmptyTasksHandler(this));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is the position minus one, so tapping list position 1 reads adapter
		// item 0. The item is cast to ActivityBean, so the adapter must hold that type.
		int type = ((ActivityTasksBean.ActivityBean)adapter.getItem(position-1)).type;
		switch (type) {
		case 1:
			startActivity(createIntent(ActivityMemberSignIn.class));
			break;
		case 2:
			// The share manager is logged out before every share. It then shares the app icon
			// bitmap, the share message, the app name and the download page link.
			shareHelper.logout();
			shareHelper.shareToPlatforms(((BitmapDrawable)getResources().getDrawable(R.drawable.app_icon2)).getBitmap(),getString(R.string.share_msg), getString(R.string.app_name),"http://www.app-download.example/app/wboss_Release/app-Download.html");
			break;
		// Any other task type does nothing.
		default:
			break;
		}
	}
}
