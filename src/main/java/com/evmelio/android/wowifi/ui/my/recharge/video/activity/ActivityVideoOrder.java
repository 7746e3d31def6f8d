/*
 * Lists the user's video orders page by page, ten rows per request, with optional filters by
 * payment status or by date range. Every load goes through queryOrders, and visitSuccess appends
 * the returned rows and advances pageNo. Resume, the status choices and the date dialog reset
 * pageNo to 1 and set firstLoad, so the next good reply replaces the list. statusFilter,
 * beginDate, endDate and dateFilterActive decide what each request asks for, and the date listener
 * classes write to them directly.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.bean.QryWifiOrderBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.VideoOrderListAdapter;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryWifiOrderBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DateIntervalPickerDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;
import com.umeng.a.g;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Video order
 * 
 */
public class ActivityVideoOrder extends BaseActivity implements
		VideoOrderListAdapter.OrderCallback, XListView.XListViewListener {
	
	private final String logTag = ActivityVideoOrder.class
			.getSimpleName();

	private Context context; // Context
	private XTitleBar titleBar; // Title
	private XListView orderListView; // Order list
	private TextView rechargeOrderText; // Recharge order text
	private List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orderItems; // Order data
	private VideoOrderListAdapter orderAdapter; // Order list adapter

	// Selection type
	// All ""
	// Unpaid 00C
	// Paid 00S
	String statusFilter = "";
	/**
	 * Both hold text of the form year-month-day plus a time, with month and day not zero-padded.
	 * They stay empty until a picker changes or the date dialog is confirmed.
	 */
	String beginDate = "";
	String endDate = "";

	/**
	 * This is the next page to request. It advances only after a page returns rows, and resets to
	 * 1 on resume, on refresh and when a filter is chosen.
	 */
	private int pageNo = 1; // Page number

	XPopupWindow sortPopup;
	DateIntervalPickerDialog dateDialog;

	/**
	 * These record whether the user moved each picker since the dialog opened; for an untouched
	 * end, the confirm handler falls back to today.
	 */
	boolean beginDateSet = false;
	boolean endDateSet = false;
	/**
	 * Chooses between loadFirstPage and loadByDateRange for refresh and load-more. It is set by
	 * confirming the date dialog and cleared by a status choice and on resume.
	 */
	boolean dateFilterActive = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_video_order);
		context = this;
		initLayout();
	}

	@Override
	public void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.video_order_navigation_bar);
		titleBar.setMidddleText("视频订单");
		titleBar.createActivityBackImageView(this);

		orderItems = new ArrayList<QryWifiOrderBean.QryWifiOrderBodyDataBean>();
		orderAdapter = new VideoOrderListAdapter(this, orderItems);
		orderListView = (XListView) findViewById(R.id.video_order_xlistview);
		orderListView.setAdapter(orderAdapter);
		orderListView.setPullRefreshEnable(true);
		orderListView.setPullLoadEnable(true);
		orderListView.setXListViewListener(this);

		rechargeOrderText = (TextView) findViewById(R.id.video_recharge_order_tv);
		rechargeOrderText.setOnClickListener(sortClickListener);

		orderAdapter.setCallback(this);
	}

	private View.OnClickListener sortClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_sort_text_all:

				// Each status choice drops any date range and restarts at page 1 with firstLoad
				// set, so the first reply replaces the rows.
				statusFilter = "";
				dateFilterActive = false;
				pageNo = 1;
				firstLoad = true;
				loadFirstPage();
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_not_pay:

				statusFilter = "00C";
				dateFilterActive = false;
				pageNo = 1;
				firstLoad = true;
				loadFirstPage();
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_is_pay:

				statusFilter = "00S";
				dateFilterActive = false;
				pageNo = 1;
				firstLoad = true;
				loadFirstPage();
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_date:

				showDateDialog();
				sortPopup.dismiss();
				break;
			case R.id.video_recharge_order_tv:

				// Tapping the order text reloads the current pageNo without setting firstLoad, so
				// the reply is appended to the rows already shown.
				loadFirstPage();
				break;
			default:
				break;
			}

		}
	};

	private void showSortPopup(View anchor)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_order_sort, null);

		((TextView)view.findViewById(R.id.order_sort_text_all)).setOnClickListener(sortClickListener);
		((TextView)view.findViewById(R.id.order_sort_text_not_pay)).setOnClickListener(sortClickListener);
		((TextView)view.findViewById(R.id.order_sort_text_is_pay)).setOnClickListener(sortClickListener);
		((TextView)view.findViewById(R.id.order_sort_text_date)).setOnClickListener(sortClickListener);

		this.sortPopup = new XPopupWindow(view, 380, this, false);
		sortPopup.showAsDropDown(anchor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		g.a("ActivityFlowRecharge");
		g.b(this);

		// firstLoad makes the next successful reply replace the list instead of appending to it.
		// Each resume also clears the status and date filters.
		firstLoad = true;
		pageNo = 1;
		statusFilter = "";
		dateFilterActive = false;
		loadFirstPage();
	}

	/**
	 * Cleared only by a reply with retflag 0, so after a failed or {} reply the next good reply
	 * still replaces the list.
	 */
	private boolean firstLoad = false;

	/** load the current page without a date range. **/
	final void loadFirstPage() {
		// Uses the pageNo field as it stands, so callers that want the first page reset it
		// beforehand.
		queryOrders("10", pageNo, "", "");
	}

	/**
	 * load paging data within a time interval.
	 * @param beginDate Start Date
	 * @param endDate End date
	 */
	final void loadByDateRange(String beginDate, String endDate) {
		queryOrders("10", pageNo, beginDate, endDate);
	}

	/**
	 * Get order information.
	 * @param pageSize Page size
	 * @param pageNo Page number
	 * @param begin Start time
	 * @param end End time
	 */
	private void queryOrders(String pageSize, int pageNo, String begin,
			String end) {
		// Without a stored custCode the user sees a toast and no request is sent.
		String custCode = PreferenceHelper
				.getString2(this, "custCode");
		if (custCode == null) {
			ToastUtil.showToast(context,"账户异常，请联系客服");
		} else {
			QryWifiOrderBodyBean bodyBean = new QryWifiOrderBodyBean();
			bodyBean.custCode = custCode;
			bodyBean.page = pageNo + "";
			bodyBean.pagesize = pageSize;
			bodyBean.beginDate = begin;
			bodyBean.endDate = end;
			// The status filter is read from the field, so it applies to date-range loads too.
			// Confirming a date range sets it to empty first.
			bodyBean.status = this.statusFilter;
			bodyBean.offerType = "60B"; // Video type
			httpVisit.sendRequestWithVnoCode("qryWifiOrder", bodyBean,
					R.string.being_wait_for_query, 0);
		}
	}

	/** show the date range picker dialog. **/
	final void showDateDialog()
	{
		beginDateSet = false;
		endDateSet = false;
		// Today's date is the fallback range. Calendar.MONTH counts from 0, hence the +1, which
		// matches the month numbers the picker listeners write.
		final Calendar c = Calendar.getInstance(Locale.CHINA);
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH) + 1;
		final int day = c.get(Calendar.DAY_OF_MONTH);

		dateDialog = new DateIntervalPickerDialog(context, R.style.XDialog);
		dateDialog.showDialog();
		dateDialog.showStartDatePicker(new OrderStartDateListener(this));
		dateDialog.showEndDatePicker(new OrderEndDateListener(this));

		dateDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!beginDateSet)
				{
					// With no picker changes, the range covers one day, from 00:00:00 to 23:59:59
					// today.
					beginDate = year + "-" + month + "-" + day + " 00:00:00";
				}

				if (!endDateSet)
				{
					endDate = year + "-" + month + "-" + day + " 23:59:59";
				}

				dateDialog.dismissDialog();
				statusFilter = ""; // Clear other filter conditions
				pageNo = 1;
				firstLoad = true;
				loadByDateRange(beginDate, endDate);

				// Set after the request so that later refresh and load-more calls reuse this
				// range.
				dateFilterActive = true;
			}
		});
	}

	@Override
	public void onRefresh() {
		// The list is cleared here instead of setting firstLoad, so the reply fills an empty list.
		orderItems.clear();
		pageNo = 1;

		if (!dateFilterActive) {
			loadFirstPage();
		}
		else {
			loadByDateRange(beginDate, endDate);
		}
	}

	@Override
	public void onLoadMore() {
		// pageNo was already advanced by the last reply that had rows, so this fetches the next
		// page. After an empty page it requests the same page again.
		if (!dateFilterActive) {
			loadFirstPage();
		}
		else {
			loadByDateRange(beginDate, endDate);
		}
	}

	@Override
	public void visitSuccess(String syncResult, int... requestCode)
	{
		try {
			orderListView.stopRefresh();
			orderListView.stopLoadMore();
			// Load-more is switched back on for every reply. It is turned off below only when a
			// page comes back empty while rows are shown.
			orderListView.setPullLoadEnable(true);
			JSONObject json = new JSONObject(syncResult);

			if (json.has("body") && "{}".equals(json.getString("body"))) {
				// A {} body hides the list only when nothing is shown yet; existing rows stay.
				if(orderItems.size() <= 0) {
					orderListView.setVisibility(View.GONE);
				}
			} else {
				switch (requestCode[0]) {
				case 0:
					QryWifiOrderBean flowOrderBean2 = JsonUtils.fromJson(
							syncResult, QryWifiOrderBean.class);
					if ("0".equals(flowOrderBean2.head.retflag)) {

						// Only the first successful reply after a resume or a filter choice discards the old rows.
						if (firstLoad)
						{
							firstLoad = false;
							orderItems.clear();
						}



						orderListView.setVisibility(View.VISIBLE);
						orderItems.addAll(flowOrderBean2.body.data);
						orderAdapter.setOrders(orderItems);
						// For example, if page 1 returns 10 rows, pageNo becomes 2. If page 2 then
						// returns none, load-more is disabled with a toast. If the very first page
						// is empty, the list is hidden.
						if (flowOrderBean2.body.data.size() > 0)
						{
							pageNo++;
						}
						else if (orderItems.size() > 0)
						{
							orderListView.setPullLoadEnable(false); // show end of list
							ToastUtil.showToast(context,"暂无更多数据");
						}
						else
						{
							orderListView.setVisibility(View.GONE);
						}
					} else if (!TextUtils.isEmpty(flowOrderBean2.head.reason)) {
						ToastUtil.showToast(context,flowOrderBean2.head.reason);
					} else {
						ToastUtil.showToast(context,"加载失败，请稍候重试！");
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any failure while parsing or reading the reply is only logged, and the list stays as
			// it was.
			Log.e("tag", String.valueOf(e.getMessage()));
		}

	}

	@Override
	public void visitError(int... requestCode) {
		switch (requestCode[0]) {
		case 0:
			// Only the pull indicators are stopped; no message is shown, and pageNo and firstLoad
			// are unchanged.
			orderListView.stopRefresh();
			orderListView.stopLoadMore();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAction() {

	}

}
