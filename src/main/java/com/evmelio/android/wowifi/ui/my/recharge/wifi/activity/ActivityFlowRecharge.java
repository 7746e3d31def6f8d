/*
 * Lists the customer's WiFi bills page by page and links to the card and package recharge screens.
 * Every bill query goes through queryOrders, which builds a QryWifiOrderBodyBean from the stored
 * custCode and the shared status, date and page fields, then sends it with tag 0. visitSuccess
 * appends the returned rows to orders and advances page. Refresh, sort choices and onResume reset
 * page to 1, while load-more keeps it, and dateFilterActive decides whether the chosen date range
 * is reapplied. The sort listener and the date picker change those shared filter fields before
 * starting a new query.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.bean.OnlineInfoBean;
import com.evmelio.android.wowifi.ui.main.http.bean.QryWifiOrderBodyBean;
import com.evmelio.android.wowifi.ui.my.bean.OrderEntity;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.OrderListAdapter;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryWifiOrderBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DateIntervalPickerDialog;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;
import com.umeng.a.g;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * WiFi 充值界面，含账单列表
 */
public class ActivityFlowRecharge extends BaseActivity
		implements OrderListAdapter.OrderActionListener, XListView.XListViewListener {

	private Context context;

	private XTitleBar titleBar;
	private Button byCardButton;
	private Button byAlipayButton;
	private XListView listView;
	private TextView totalView;
	private TextView orderTextView;
	private OrderListAdapter orderAdapter;
	/**
	 * 账单列表
	 */
	List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orders;
	/**
	 * 时间选择框
	 */
	DateIntervalPickerDialog dateDialog;
	/**
	 * 账单排序过滤框
	 */
	XPopupWindow sortPopup;
	/**
	 * 取消订单提示框
	 */
	DefaultDialog confirmDialog;
	/**
	 * 排序条件：账单状态（未支付、已支付、全部）
	 */
	String status = "";
	/**
	 * 排序条件：开始日期
	 */
	String beginDate = "";
	/**
	 * 排序条件：结束日期
	 */
	String endDate = "";
	/**
	 * 用户是否已选择开始日期
	 */
	boolean startDatePicked = false;
	/**
	 * 用户是否已选择结束日期
	 */
	boolean endDatePicked = false;
	/**
	 * 用户是否选择时间来筛选订单
	 */
	boolean dateFilterActive = false;
	/**
	 * 是否需要清空订单列表
	 */
	private boolean needReload = false;
	/**
	 * 列表页
	 */
	int page = 1;


	private long timeWindow = 259200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_recharge);
		context = this;
		initLayout();
	}

	@Override
	protected void initLayout() {
		// Created first because the adapter built below is given this same list.
		orders = new ArrayList<>();

		titleBar = (XTitleBar) findViewById(R.id.flow_recharge_navigation_bar);
		titleBar.setMidddleText(getResources().getString(R.string.recharge_center_list_item_text_wifi));
		titleBar.createActivityBackImageView(this);

		// 充值卡充值
		byCardButton = (Button) findViewById(R.id.flow_recharge_by_card);
		byCardButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = createIntent(ActivityRechargeByCard.class);
				startActivity(intent);
			}
		});
		// The adapter receives the orders list itself; visitSuccess refills it in place and passes
		// that same list to setOrders.
		orderAdapter = new OrderListAdapter(this, orders);
		orderAdapter.setListener(this);


		// 支付宝充值
		byAlipayButton = (Button) findViewById(R.id.flow_recharge_by_alipay);
		byAlipayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = createIntent(ActivitySelectRechargePackage.class);
				startActivity(intent);
			}
		});

		// 账单列表
		listView = (XListView) findViewById(R.id.flow_recharge_order_xlistview);
		listView.setAdapter(orderAdapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		orderTextView = (TextView) findViewById(R.id.flow_recharge_order_tv);
		orderTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Queries the current page without clearing, so the results are appended after the
				// rows already shown.
				loadOrders();
			}
		});
	}

	/**
	 * 套餐余量查询
	 */
	private void queryOnlineInfo() {
		// Sent with tag 1 and offer type 60A; visitSuccess handles only tag 0, so this reply falls
		// to its default branch.
		OnlineInfoBean onlineInfoBean = new OnlineInfoBean();
		onlineInfoBean.custCode = PreferenceHelper.getString2(this, "custCode");
		onlineInfoBean.isLogin = "F";// 是否在线查询
		onlineInfoBean.offerType = "60A";
		httpVisit.sendRequest("qryCustOfferAndOnline", PreferenceHelper.getString2(this, "vnoCode"), onlineInfoBean,
				-1, 1, false);
	}

	/**
	 * 账单查询
	 */
	final void loadOrders() {
		// Uses the page field and the current status with no date bounds, at 10 rows per page.
		queryOrders("10", page, "", "");
	}

	/**
	 * 按日期区间查询账单
	 *
	 * @param beginDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 */
	final void loadOrdersBetween(String beginDate, String endDate) {
		queryOrders("10", page, beginDate, endDate);
	}

	/**
	 * 账单查询
	 *
	 * @param pageSize
	 *            每页显示数量
	 * @param page
	 *            页码
	 * @param beginDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 */
	private void queryOrders(String pageSize, int page, String beginDate, String endDate) {
		String custCode = PreferenceHelper.getString2(this, "custCode");
		// Without a custCode no request goes out, so neither visitSuccess nor visitError is called
		// for this query.
		if (custCode == null) {
			ToastUtil.showToast(context, "账户异常，请联系客服");
			return;
		}
		QryWifiOrderBodyBean qryWifiOrderBodyBean = new QryWifiOrderBodyBean();
		qryWifiOrderBodyBean.custCode = custCode;
		// The page is sent as text, so page 3 becomes "3". An empty status asks for bills in every
		// state.
		qryWifiOrderBodyBean.page = "" + page;// 页码
		qryWifiOrderBodyBean.pagesize = pageSize;// 每页显示数量
		qryWifiOrderBodyBean.beginDate = beginDate;// 开始日期
		qryWifiOrderBodyBean.endDate = endDate;// 结束日期
		qryWifiOrderBodyBean.status = status;// 账单状态：00C(未支付),00S(已支付)
		qryWifiOrderBodyBean.offerType = "60A";// 套餐类型
		// Tag 0 routes the reply to the bill branch of visitSuccess and visitError.
		httpVisit.sendRequestWithVnoCode("qryWifiOrder", qryWifiOrderBodyBean,
				R.string.being_wait_for_query, 0);

	}



	/**
	 * 显示账单排序弹出框
	 */
	private void showSortPopup(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_order_sort, null);

		// 全部
		TextView sortAll = (TextView) contentView.findViewById(R.id.order_sort_text_all);
		sortAll.setOnClickListener(sortClickListener);
		// 未支付
		TextView notPay = (TextView) contentView.findViewById(R.id.order_sort_text_not_pay);
		notPay.setOnClickListener(sortClickListener);
		// 已支付
		TextView isPay = (TextView) contentView.findViewById(R.id.order_sort_text_is_pay);
		isPay.setOnClickListener(sortClickListener);
		// 按日期查询
		TextView sortDate = (TextView) contentView.findViewById(R.id.order_sort_text_date);
		sortDate.setOnClickListener(sortClickListener);
		// 创建
		sortPopup = new XPopupWindow(contentView, 380, this, false);
		sortPopup.showAsDropDown(view);
	}

	/**
	 * 账单排序点击事件调用
	 */
	private View.OnClickListener sortClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every choice first empties the list and returns to page 1 in undated mode. Picking
			// the date option leaves the list empty until the picker is confirmed.
			orders.clear();
			dateFilterActive = false;
			page = 1;

			switch (v.getId()) {
				case R.id.order_sort_text_all:// 全部
					status = "";
					loadOrders();
					sortPopup.dismiss();
					break;
				case R.id.order_sort_text_not_pay:// 未支付
					status = "00C";
					loadOrders();
					sortPopup.dismiss();
					break;
				case R.id.order_sort_text_is_pay:// 已支付
					status = "00S";
					loadOrders();
					sortPopup.dismiss();
					break;
				case R.id.order_sort_text_date:// 按日期查询
					showDatePicker();
					sortPopup.dismiss();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 显示日期选择框
	 */
	final void showDatePicker() {
		// Both flags start false so the confirm handler can tell which end the user left
		// untouched.
		startDatePicked = false;
		endDatePicked = false;
		Calendar startDate = Calendar.getInstance(Locale.CHINA);
		final int year = startDate.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. No zero padding is added, so month 3 day 5
		// yields text ending in -3-5.
		final int month = startDate.get(Calendar.MONTH) + 1;
		final int day = startDate.get(Calendar.DAY_OF_MONTH);
		dateDialog = new DateIntervalPickerDialog(this, R.style.XDialog);
		dateDialog.showDialog();
		dateDialog.showStartDatePicker(new StartDateListener(this));
		dateDialog.showEndDatePicker(new EndDateListener(this));
		dateDialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An untouched start defaults to midnight of the day the dialog opened, and an
				// untouched end to 23:59:59 of that day. Confirming with no picks therefore
				// fetches that single day's bills.
				if (!startDatePicked) {
					beginDate = year + "-" + month + "-" + day + " 00:00:00";
				}
				if (!endDatePicked) {
					endDate = year + "-" + month + "-" + day + " 23:59:59";

				}
				dateDialog.dismissDialog();
				// 查询
				status = "";
				loadOrdersBetween(beginDate, endDate);
				// 标记当前账单类表为时间筛选条件
				dateFilterActive = true;
			}
		});
	}

	/**
	 * 列表刷新
	 */
	@Override
	public void onRefresh() {
		// Refresh restarts from page 1 with an empty list, then repeats whichever query mode is
		// active.
		orders.clear();
		page = 1;
		if (!dateFilterActive) {
			loadOrders();
		} else {
			loadOrdersBetween(beginDate, endDate);
		}
	}

	/**
	 * 列表加载更多
	 */
	@Override
	public void onLoadMore() {
		// Load-more keeps page, which visitSuccess advanced after the last non-empty reply, so the
		// next page is fetched and appended.
		if (!dateFilterActive) {
			loadOrders();
		} else {
			loadOrdersBetween(beginDate, endDate);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		g.a("ActivityFlowRecharge");
		g.b(this);
		// orders is not cleared here. needReload makes the next successful bill reply clear it
		// just before appending, so old rows stay visible until new ones arrive. The filters are
		// also reset to all states, no date range and page 1.
		needReload = true;
		dateFilterActive = false;
		//首页刷新数据
		page = 1;
		status = "";
		loadOrders();
	}
	@Override
	protected void onPause() {
		super.onPause();
		g.b("ActivityFlowRecharge");
		g.a(this);
	}

	@Override
	public void onOrderSelected(OrderEntity order) {
		// 取消订单
		confirmDialog = new DefaultDialog(context, getString(R.string.is_del_order), "是",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				}, "否");
		confirmDialog.show();
	}

	@Override
	public void onBuyAgain() {
		startActivity(createIntent(ActivitySelectRechargePackage1.class));
	}

	@Override
	public void visitSuccess(String result, int... tag) {
		try {
			switch (tag[0]) {
				case 0:// 账单查询
					// Both pull indicators are stopped and load-more is re-enabled on every tag-0
					// reply, before parsing.
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setPullLoadEnable(true);
					JSONObject jsonObject = new JSONObject(result);
					// 无账单
					if (jsonObject.has("body") && "{}".equals(jsonObject.getString("body"))) {
						if (orders.size() <= 0) {
							// 账期内暂无账单
							listView.setVisibility(View.GONE);
						}
					} else {// 有账单
						QryWifiOrderBean qryWifiOrder = JsonUtils.fromJson(result, QryWifiOrderBean.class);
						// A retflag of "0" marks success; any other value shows the server's
						// reason, or a generic retry toast when it is empty.
						if ("0".equals(qryWifiOrder.head.retflag)) {
							if (needReload) {
								needReload = false;
								orders.clear();
							}
							listView.setVisibility(View.VISIBLE);
							orders.addAll(qryWifiOrder.body.data);
							orderAdapter.setOrders(orders);
							// page advances only after a non-empty page, so loading page 1 with
							// rows sets page to 2 for the next load-more. An empty page disables
							// load-more when rows exist, or hides the list when none do.
							if (qryWifiOrder.body.data.size() > 0) {
								page++;
							} else {
								if (orders.size() > 0) {
									// 滑动到底部提示
									listView.setPullLoadEnable(false);
									ToastUtil.showToast(
											context, "暂无更多数据");
								} else {
									// 账期内暂无账单
									listView.setVisibility(View.GONE);
								}
							}
						} else {
							if (!TextUtils.isEmpty(qryWifiOrder.head.reason)) {
								ToastUtil.showToast(context,
										qryWifiOrder.head.reason);
							} else {
								ToastUtil.showToast(context,
										"加载失败，请稍候重试！");
							}
						}
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// Any parse or field failure is only logged, and the list keeps its current contents.
			Log.e("tag", e.getMessage(), e);
		}
	}

	@Override
	public void visitError(int... tag) {
		// On a failed bill query only the pull indicators stop. orders and page are untouched, so
		// a retry asks for the same page.
		switch (tag[0]) {
			case 0:// 账单查询
				listView.stopRefresh();
				listView.stopLoadMore();
				break;
			default:
				break;
		}
	}
}
