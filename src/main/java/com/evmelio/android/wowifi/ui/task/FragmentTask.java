/*
 * Task and credit tab that links each tile to its own screen and shows the user's cloud money
 * balance. onResume reads the user id from preferences, resets cloudMoney to "0" and posts a
 * points request. PointsResponseHandler stores the parsed balance in cloudMoney, and when the
 * request finishes, UpdateCloudMoneyTask writes it into cloudMoneyView on the UI thread.
 * cloudMoney, cloudMoneyView and loadingDialog are package-visible because those helpers read and
 * write them directly. Taps open screens only while the stored user id is non-empty.
 */
package com.evmelio.android.wowifi.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.my.recharge.ActivityRechargeCenter;
import com.evmelio.android.wowifi.ui.task.activity.ActivityActivityTasks;
import com.evmelio.android.wowifi.ui.task.activity.ActivityCloudMoneyDegil;
import com.evmelio.android.wowifi.ui.task.activity.ActivityDailyTasks;
import com.evmelio.android.wowifi.ui.task.activity.ActivityExchangeHistory;
import com.evmelio.android.wowifi.ui.task.activity.ActivityExchangeNote;
import com.evmelio.android.wowifi.ui.task.activity.ActivityMarket;
import com.evmelio.android.wowifi.ui.task.activity.ActivityMemberSignIn;
import com.evmelio.android.wowifi.ui.task.activity.ActivityOtherTasks;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.RequestParams;

public class FragmentTask extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private XTitleBar titleBar;

	// text
	private TextView exchangeNoteView;
	/**
	 * UpdateCloudMoneyTask fills this after every points request, whether it succeeded or failed.
	 */
	TextView cloudMoneyView;
	private TextView exchangeHistoryView;

	private TextView cloudMoneyDetailView;

	// linearlayout
	private LinearLayout signInLayout;
	private LinearLayout luckDrawLayout;
	private LinearLayout marketLayout;
	private LinearLayout rechargeLayout;
	private LinearLayout dailyTasksLayout;
	private LinearLayout activityTasksLayout;
	private LinearLayout otherTasksLayout;

	// Dialog
	private DefaultDialog confirmDialog;

	// loading dialog
	LoadingDialog loadingDialog;

	/**
	 * The balance as text. It is reset to "0" on each resume and replaced only by a response with
	 * code "0" and at least one data entry, so a failed request shows 0.
	 */
	String cloudMoney = "0";

	/**
	 * Copied from preferences on each resume; an empty value makes every tap show the dialog
	 * instead of opening a screen.
	 */
	private String userId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.i("WoWifi", "FragmentTaskModule OnCreateView().");

		// The inflated view is kept and returned on later calls, so the lookups and listener
		// wiring in initViews run once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_task_, container, false);
			initViews();
		}

		return rootView;
	}

	private void initViews() {
		titleBar = (XTitleBar) rootView.findViewById(R.id.task_module_navigation_bar);
		titleBar.setMidddleText(getResources().getString(R.string.text_credit_module));

		exchangeNoteView = (TextView) rootView.findViewById(R.id.tv_task_modulee_exchange_note);
		cloudMoneyView = (TextView) rootView.findViewById(R.id.tv_task_modulee_my_cloud_money);
		exchangeHistoryView = (TextView) rootView.findViewById(R.id.tv_task_modulee_exchange_history);
		cloudMoneyDetailView = (TextView) rootView.findViewById(R.id.tv_task_modulee_cloud_money_degail);

		signInLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_modulee_dign);
		luckDrawLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_modulee_luck_draw);
		marketLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_modulee_market);
		rechargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_modulee_recharge);
		dailyTasksLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_modulee_daily_tasks);
		activityTasksLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_modulee_activity_task);
		otherTasksLayout = (LinearLayout) rootView.findViewById(R.id.ll_task_modulee_other_tasks);

		exchangeNoteView.setOnClickListener(this);
		exchangeHistoryView.setOnClickListener(this);
		cloudMoneyDetailView.setOnClickListener(this);
		signInLayout.setOnClickListener(this);
		luckDrawLayout.setOnClickListener(this);
		marketLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		dailyTasksLayout.setOnClickListener(this);
		activityTasksLayout.setOnClickListener(this);
		otherTasksLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// With no user id, showYetOpenDialog runs instead of any navigation, whichever view was
		// tapped.
		if (userId.equals("")) {
			this.showYetOpenDialog();
		} else {
			switch (v.getId()) {

			// 兑换说明
			case R.id.tv_task_modulee_exchange_note:
				intent = createIntent(ActivityExchangeNote.class);
				break;
			// 兑换历史
			case R.id.tv_task_modulee_exchange_history:
				intent = createIntent(ActivityExchangeHistory.class);
				break;
			// 我的云币币
			case R.id.tv_task_modulee_cloud_money_degail:
				intent = createIntent(ActivityCloudMoneyDegil.class);
				// Passes the string held at tap time, which is still "0" if the points response
				// for this resume has not yet been handled.
				intent.putExtra("num", cloudMoney);
				break;

			// 每日签到
			case R.id.ll_task_modulee_dign:
				intent = createIntent(ActivityMemberSignIn.class);
				break;

			// 幸运转盘
			case R.id.ll_task_modulee_luck_draw:
				// The lucky draw tile opens nothing; it only shows a toast and leaves intent null.
				ToastUtil.showFeatureUnavailableToast(getContext());
				break;

			// 集市交易
			case R.id.ll_task_modulee_market:
				intent = createIntent(ActivityMarket.class);
				break;

			// 积分充值
			case R.id.ll_task_modulee_recharge:
				intent = createIntent(ActivityRechargeCenter.class);
				break;

			// 每日任务
			case R.id.ll_task_modulee_daily_tasks:
				intent = createIntent(ActivityDailyTasks.class);
				break;

			// 活动任务
			case R.id.ll_task_modulee_activity_task:
				intent = createIntent(ActivityActivityTasks.class);
				break;

			// 其他任务
			case R.id.ll_task_modulee_other_tasks:
				intent = createIntent(ActivityOtherTasks.class);
				break;
			}
			// intent is null for the lucky draw tile or an unmatched id, so no activity is
			// started.
			if (intent != null) {
				this.startActivity(intent);
			}
		}
	}

	private void loadPoints() {
		RequestParams params = new RequestParams();
		// Reads the user id from preferences again into a local that hides the field; the request
		// sends it as "userId".
		String userId = PreferenceHelper.getString2(this.getActivity(), "appUserId");
		params.put("userId", userId);

		// PointsResponseHandler handles the response, including the loading dialog and the balance
		// update.
		HttpUtil.postParams(this.getActivity(), "http://203.0.113.10:3038/wowifi/appIntegra/qryUserIntegra.json", params,
				new PointsResponseHandler(this));
	}

	@Override
	public void onResume() {
		Log.i("WoWifi", "FragmentTaskModule OnResume().");

		super.onResume();
		com.umeng.a.g.a("TaskModule");

		// 判断用户是否登录
		userId = PreferenceHelper.getString2(getActivity(), "appUserId");

		// Reset before the request so the label falls back to 0 on failure, because onFinish
		// always copies cloudMoney into the view.
		cloudMoney = "0";

		// load points.
		loadPoints();
	}

	@Override
	public void onPause() {
		Log.i("WoWifi", "FragmentTaskModule OnPause().");
		super.onPause();
		com.umeng.a.g.b("TaskModule");
	}
}
