/*
 * Flow recharge screen with an expiry date placeholder, buttons to recharge by card or choose a
 * package, and an order list in an XListView. Every load goes through queryOrders, which sends the
 * "jifei_customerid" preference with page size, page index, orderState and a time range to an
 * OrderQueryCallback. Paging keeps pageindex at 1 and grows pageSize by 5 instead. The sort popup
 * sets orderState to "", "0" or "1", or opens a FilterDialog whose confirm sets the time range and
 * filterByDate. onResume clears the filters and reloads with a progress dialog.
 */
package com.evmelio.android.wowifi.ui.personalmodule.function.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.personalmodule.bean.OrderEntity;
import com.evmelio.android.wowifi.ui.personalmodule.function.recharge.adapter.OrderAdapter;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.FilterDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;
import com.evmelio.android.wowifi.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivityFlowRecharge extends BaseActivity implements XListView.XListViewListener {
	
	/*请求对象*/
	private com.b.a.a.a_2 request;
	
	/*界面控件*/
	private XTitleBar titleBar;
	XListView listView;
	TextView expireDateView;
	private Button cardButton;
	private Button alipayButton;
	
	/*流量充值历史记录适配器*/
	OrderAdapter orderAdapter;
	List<OrderEntity> orders;
	
	/*加载对话框*/
	LoadingDialog2 loadingDialog;
	
	FilterDialog sortDialog;
	
	/*分页*/
	int pageSize = Integer.valueOf("5");
	
	/*排序弹出窗口*/
	XPopupWindow sortPopup;		// 筛选弹出窗口
	
	/*排序标志*/
	String orderState = "";
	String startTime = "";
	String endTime = "";
	/**
	 * True only after the date dialog is confirmed; onLoadMore checks it to decide whether to
	 * resend startTime and endTime.
	 */
	boolean filterByDate = false;  // 判断是某个下拉菜单还是日期筛选
	
	/*日期选择*/
	boolean startTimeSet = false;
	boolean endTimeSet = false;
	
	/**
	 * Activity 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_flow_recharge);
		request = new com.b.a.a.a_2();
		orders = new ArrayList<OrderEntity>();
		this.initWidget();
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void initWidget() {
		// 标题
		titleBar = (XTitleBar) findViewById(R.id.flow_recharge_navigation_bar);
		titleBar.setMidddleText(
				getResources().getString(R.string.personal_center_list_item_text_charge));
		titleBar.createBackImageView(this);
		// 创建筛选按钮
		titleBar.createImageView(XTitleBar.Align.HORIZONTAL_RIGHT, XTitleBar.Type.SORT_BUTTON, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View contentView = LayoutInflater.from(ActivityFlowRecharge.this).inflate(R.layout.popup_window_order_sort, null);
				((TextView)contentView.findViewById(R.id.order_sort_text_all)).setOnClickListener(sortClickListener);
				((TextView)contentView.findViewById(R.id.order_sort_text_not_pay)).setOnClickListener(sortClickListener);
				((TextView)contentView.findViewById(R.id.order_sort_text_is_pay)).setOnClickListener(sortClickListener);
				((TextView)contentView.findViewById(R.id.order_sort_text_date)).setOnClickListener(sortClickListener);
				int measuredWidth = 400;
				// A new content view and popup are made on every tap, so sortPopup always points
				// to the latest one, which the sort handlers dismiss.
				sortPopup = new XPopupWindow(contentView, measuredWidth, ActivityFlowRecharge.this, false);
				// 显示在右上角 水平方向偏移20 垂直方向偏移150
				sortPopup.showAtLocation(v, Gravity.RIGHT|Gravity.TOP, 20, 150);
			}
		});
		// 流量过期日期
		expireDateView = (TextView) findViewById(R.id.flow_recharge_expire_date);
		expireDateView.setText("未知");	// 默认显示日期
		// 卡充值
		cardButton = (Button) findViewById(R.id.flow_recharge_by_card);
		cardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityFlowRecharge.this, ActivityRechargeByCard.class);
				ActivityFlowRecharge.this.startActivity(intent);
			}
		});
		// 支付宝充值
		alipayButton = (Button) findViewById(R.id.flow_recharge_by_alipay);
		alipayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityFlowRecharge.this, ActivitySelectRechargePackage.class);
				ActivityFlowRecharge.this.startActivity(intent);
			}
		});
		
		// 订单列表
		orderAdapter = new OrderAdapter(this, orders);
		listView = (XListView) findViewById(R.id.flow_recharge_order_xlistview);
		listView.setAdapter(orderAdapter);
		// Both pull directions are enabled and arrive in onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
	}
	
	/**
	 * 加载订单
	 * @param showProgressDialog
	 */
	final void loadOrders(boolean showProgressDialog) {
		// Always restarts from the first 5 rows with no date range but keeps orderState, so a
		// state filter survives a reload.
		pageSize = Integer.valueOf("5");
		queryOrders(showProgressDialog, "5", "1", "", "");
	}
	
	/**
	 * 查询订单
	 * @param showProgressDialog
	 * @param pagesize
	 * @param pageindex
	 * @param startTime
	 * @param endTime
	 */
	final void queryOrders(boolean showProgressDialog, String pagesize, String pageindex, String startTime, String endTime) {
		// 获取user
		String user = PrefUtil.getPref(this, "jifei_customerid");
		// A null customer id stops the query with a toast; an empty string still goes through.
		if (user == null) {
			Toast.makeText(this, "账户异常，请联系客服", Toast.LENGTH_SHORT).show();
		} else {
			t ajaxParams = new t();
			ajaxParams.a("user", user);
			ajaxParams.a("pagesize", pagesize);
			ajaxParams.a("pageindex", pageindex);
			ajaxParams.a("state", orderState);
			ajaxParams.a("startTime", startTime);
			ajaxParams.a("endTime", endTime);
			// pageindex and the progress flag are passed on to OrderQueryCallback, so the callback
			// sees the same index that was sent.
			request.a("http://203.0.113.20:3029/order/finduserorder",
					ajaxParams, new OrderQueryCallback(this, showProgressDialog, pageindex));
		}
	}

	/**
	 * 刷新时调用
	 */
	@Override
	public final void onRefresh() {
		filterByDate = false;
		// After a date confirm both fields hold built strings, so a refresh also clears
		// orderState; before any confirm they still hold the initial "" and orderState is kept.
		if (startTime != "" && endTime != "") {
			orderState = "";
		}
		loadOrders(false);
	}

	/**
	 * 加载更多
	 */
	@Override
	public final void onLoadMore() {
		// Starting from 5, two load-mores ask for page 1 with 10 and then 15 rows, so the list is
		// fetched again with more rows instead of a second page being appended.
		pageSize = pageSize + Integer.valueOf("5");
		// The date range is resent only while filterByDate is set; otherwise the query covers all
		// dates.
		if (filterByDate) {
			queryOrders(false, pageSize+"", "1", startTime, endTime);
		} else {
			queryOrders(false, pageSize+"", "1", "", "");
		}
	}
	
	/**
	 * Activity 显示
	 */
	@Override
	public void onResume() {
		// Filters are cleared before the reload, so each time the screen comes back it shows all
		// orders from the first 5.
		filterByDate = false;
		orderState = "";
		super.onResume();
		loadOrders(true);
	}

	/**
	 * Activity 隐藏
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	View.OnClickListener sortClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.order_sort_text_all:
				// 全部
				filterByDate = false;
				orderState = "";
				loadOrders(true);
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_not_pay:
				// 未支付
				filterByDate = false;
				orderState = "0";
				// 加载订单
				loadOrders(true);
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_is_pay:
				// 已支付
				filterByDate = false;
				orderState = "1";
				// 加载订单
				loadOrders(true);
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_date:
				// 获取日期
				startTimeSet = false;
				endTimeSet = false;
				Calendar ca = Calendar.getInstance(Locale.CHINA);
				final int year = ca.get(Calendar.YEAR);
				// Calendar months start at 0, hence the +1; no zero padding is added, so March
				// gives 3, not 03.
				final int month = ca.get(Calendar.MONTH) + 1;
				final int day = ca.get(Calendar.DAY_OF_MONTH);
				// 日期筛选对话框
				sortDialog = new FilterDialog(ActivityFlowRecharge.this);
				sortDialog.init();
				sortDialog.setOnCancelListener(
						new SortCancelListener(ActivityFlowRecharge.this));
				sortDialog.setOnResetListener(
						new SortResetListener(ActivityFlowRecharge.this));
				// Any bound still unset falls back to today's 00:00:00 or 23:59:59, so confirming
				// with nothing chosen filters to today only.
				sortDialog.setOnConfirmListener(new View.OnClickListener() {		
					@Override
					public void onClick(View itemView) {
						// 加载订单
						if (!startTimeSet) {
							startTime = year+"/"+month+"/"+day+" 00:00:00";
						}
						if (!endTimeSet) {	// 若没有设置结束时间 则默认为当前日期
							endTime = year+"/"+month+"/"+day+" 23:59:59";
						}
						filterByDate = true;
						// Resetting the page size makes later load-mores grow from 5 within the
						// date range.
						pageSize = Integer.valueOf("5");
						sortDialog.closeDialog();
						queryOrders(true, "5", "1", startTime, endTime);
					}
				});
				sortPopup.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
