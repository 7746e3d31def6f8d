/*
 * Lists the customer's orders of offer type "60A" in a paged view with pull-to-refresh and
 * pull-to-load-more, ten orders per request. Each load funnels into queryOrders, which issues a
 * "qryWifiOrder" request tagged 0. visitSuccess appends the returned rows to the list the adapter
 * also holds and moves the page forward. The current query lives in page, status, beginDate,
 * endDate and dateFilterActive, which refresh and load-more reuse. onResume starts over at page 1
 * without a status and raises resetList, so the first reply overwrites the list instead of
 * extending it.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.bean.QryWifiOrderBodyBean;
import com.evmelio.android.wowifi.ui.my.bean.OrderEntity;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.OrderListAdapter;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivitySelectRechargePackage1;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryWifiOrderBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.xdialog.DateIntervalPickerDialog;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class RecordPackageFragment extends BaseFragment implements
		OrderListAdapter.OrderActionListener, XListView.XListViewListener {

    private Context context;
	private XListView listView;
	private TextView refreshButton;
    private OrderListAdapter adapter;
	/**
	 * Raised by onResume; the next successful reply empties the list before adding rows and lowers
	 * the flag again.
	 */
	private boolean resetList = false;

	/**
	 * The same list object the adapter was created with; it is edited in place and then passed
	 * back through setOrders.
	 */
	List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orders;
    DefaultDialog deleteDialog;

	// Query variables
	int page = 1;
	/**
	 * Status value sent with every query; an empty string means no status filter.
	 */
	String status = "";
	String beginDate = "";
	String endDate = "";
	boolean beginDateSet = false;
	/**
	 * Reset whenever the date dialog opens; a flag still false at confirm makes that end of the
	 * range default to today.
	 */
	boolean endDateSet = false;
	/**
	 * Selects whether refresh and load-more repeat the stored date range or the status-only query.
	 */
	boolean dateFilterActive = false;

	private long cacheDuration = (long) 60 * (long) 60 * (long) 72;

	DateIntervalPickerDialog dateDialog;
	XPopupWindow sortPopup;

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = this.getContext();
        View view = inflater.inflate(R.layout.fragment_taocan_record,
                container, false);

        orders = new ArrayList<QryWifiOrderBean.QryWifiOrderBodyDataBean>();
        adapter = new OrderListAdapter(getActivity(), orders);
        adapter.setListener(this);

		listView = (XListView) view
				.findViewById(R.id.flow_recharge_order_xlistview);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		refreshButton = (TextView) view
				.findViewById(R.id.flow_recharge_order_tv);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCurrentPage();
			}
		});

		return view;
	}

	/**
	 * Requests the current page without a date range, so only status and offer type apply.
	 */
	final void loadCurrentPage() {
		queryOrders("10", page, "", "");
	}

	final void loadByDate(String start, String end) {
		queryOrders("10", page, start, end);
	}

	/**
	 * The page parameter hides the field; callers pass the field's value. Without a stored
	 * customer code the method shows a toast and returns, sending nothing and leaving the list and
	 * page as they were.
	 */
	private void queryOrders(String pagesize, int page, String begin, String end) {
		String custCode = PreferenceHelper.getString(getActivity(),
				"custCode");
		if (custCode == null) {
			ToastUtil.showToast(context, "账户异常，请联系客服");
			return;
		}
		QryWifiOrderBodyBean bodyBean = new QryWifiOrderBodyBean();
		bodyBean.custCode = custCode;
		bodyBean.page = "" + page;
		bodyBean.pagesize = pagesize;
		bodyBean.beginDate = begin;
		bodyBean.endDate = end;
		bodyBean.status = status;
		bodyBean.offerType = "60A";

		// Tag 0 is the only tag visitSuccess and visitError act on.
		baseHttpVisit.sendRequestWithVnoCode("qryWifiOrder", bodyBean, R.string.being_wait_for_query, 0);
	}

	private View.OnClickListener sortClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The list is emptied and the page reset before the switch, so picking the date item
			// also leaves an empty list with the date filter off until its dialog is confirmed.
			orders.clear();
			adapter.setOrders(orders);
			dateFilterActive = false;
			page = 1;
			switch (v.getId()) {
			case R.id.order_sort_text_all:
				status = "";
				loadCurrentPage();
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_not_pay:
				status = "00C";
				loadCurrentPage();
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_is_pay:
				status = "00S";
				loadCurrentPage();
				sortPopup.dismiss();
				break;
			case R.id.order_sort_text_date:
				showDateDialog();
				sortPopup.dismiss();
				break;
			}
		}
	};

	private void showSortPopup(View v) {
		View popUpView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window_order_sort, null);

		TextView all = (TextView) popUpView
				.findViewById(R.id.order_sort_text_all);
		all.setOnClickListener(sortClickListener);

		TextView notPay = (TextView) popUpView
				.findViewById(R.id.order_sort_text_not_pay);
		notPay.setOnClickListener(sortClickListener);

		TextView isPay = (TextView) popUpView
				.findViewById(R.id.order_sort_text_is_pay);
		isPay.setOnClickListener(sortClickListener);

		TextView date = (TextView) popUpView
				.findViewById(R.id.order_sort_text_date);
		date.setOnClickListener(sortClickListener);

		// Stored so the click handler can dismiss the popup once a choice is made.
		sortPopup = new XPopupWindow(popUpView, 380, getActivity(), false);
		sortPopup.showAsDropDown(v);
	}

	final void showDateDialog() {
		beginDateSet = false;
		endDateSet = false;
		Calendar ca = Calendar.getInstance(Locale.CHINA);
		final int year = ca.get(Calendar.YEAR);
		// Calendar months are 0-based, hence the +1; a MONTH of 2 and day 5 give "...-3-5
		// 23:59:59" for the end, unpadded.
		final int month = ca.get(Calendar.MONTH) + 1;
		final int day = ca.get(Calendar.DAY_OF_MONTH);

		dateDialog = new DateIntervalPickerDialog(this.getContext(),
				R.style.XDialog);
		dateDialog.showDialog();
		dateDialog.showStartDatePicker(new PackageStartDateListener(this));
		dateDialog.showEndDatePicker(new PackageEndDateListener(this));
		// The default day is the one captured when the dialog opened, not the day of confirmation.
		dateDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dates not picked default to today
				if (!beginDateSet)
					beginDate = year + "-" + month + "-" + day + " 00:00:00";
				if (!endDateSet)
					endDate = year + "-" + month + "-" + day + " 23:59:59";
				dateDialog.dismissDialog();
				// A date query clears any status filter; dateFilterActive then makes refresh and
				// load-more keep the saved range.
				status = "";
				loadByDate(beginDate, endDate);
				dateFilterActive = true;
			}
		});
	}

	@Override
	public void onRefresh() {
		// The list is cleared immediately rather than via resetList, so it stays empty while the
		// page-1 reply is awaited.
		orders.clear();
		adapter.setOrders(orders);
		page = 1;
		if (!dateFilterActive)
			loadCurrentPage();
		else
			loadByDate(beginDate, endDate);
	}

	@Override
	public void onLoadMore() {
		// Uses the page field unchanged; after a reply that held rows it already points one past
		// the last page loaded.
		if (!dateFilterActive)
			loadCurrentPage();
		else
			loadByDate(beginDate, endDate);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.g.a("ActivityFlowRecharge");
		com.umeng.a.g.b(this.getActivity());
		// The list is not cleared here. Old rows stay on screen until the first successful reply,
		// which replaces them through resetList.
		resetList = true;
		page = 1;
		status = "";
		loadCurrentPage();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.b("ActivityFlowRecharge");
		com.umeng.a.g.a(this.getContext());
	}

    @Override
    public void onOrderSelected(OrderEntity entity) {

        deleteDialog = new DefaultDialog(context, getString(R.string.is_del_order), "是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        }, "否");
        deleteDialog.show();
    }

	@Override
	public void onBuyAgain() {
        startActivity(createIntent(ActivitySelectRechargePackage1.class));
	}

	@Override
	public void visitSuccess(String responseInfo, int... what) {
		try {
			switch (what[0]) {
				case 0:
					listView.stopRefresh();
					listView.stopLoadMore();
					// Load-more is re-enabled on every reply and disabled below only when no
					// further rows arrive.
					listView.setPullLoadEnable(true);
					JSONObject jsonObject = new JSONObject(responseInfo);
					// An empty body means the query returned no orders
					if (jsonObject.has("body") && "{}".equals(jsonObject.getString("body"))) {
						if (resetList) {
							resetList = false;
							orders.clear();
							adapter.setOrders(orders);
						}
						// Example: a {} body with an empty list hides the list. After 20 rows have
						// loaded, the same reply keeps them, stops load-more and toasts that there
						// is no more data.
						if (orders.size() <= 0) {
							listView.setVisibility(View.GONE);
						} else {
							listView.setPullLoadEnable(false);
							ToastUtil.showToast(context, "暂无更多数据");
						}
					} else {
						// retflag "0" marks success; a missing head, body or data throws into the
						// catch below.
						QryWifiOrderBean bean = JsonUtils.fromJson(responseInfo, QryWifiOrderBean.class);
						if ("0".equals(bean.head.retflag)) {
							if (resetList) {
								resetList = false;
								orders.clear();
							}
							listView.setVisibility(View.VISIBLE);
							orders.addAll(bean.body.data);
							adapter.setOrders(orders);
							// Example: page 1 brings 10 rows, so orders has 10 and page becomes 2.
							// An empty page 2 leaves page at 2, turns off load-more and shows the
							// no-more-data toast.
							if(0<bean.body.data.size()) {
								page++;
							} else {
								if(0<orders.size()){
									listView.setPullLoadEnable(false);
									ToastUtil.showToast(context, "暂无更多数据");
								} else{
									listView.setVisibility(View.GONE);
								}

							}
						} else {
							// A failed retflag changes neither the list nor the page; the server's
							// reason is shown if it is not empty.
							if(!TextUtils.isEmpty(bean.head.reason))
								ToastUtil.showToast(context, bean.head.reason);
							else
								ToastUtil.showToast(context, "加载失败，请稍候重试！");
						}
					}
					break;
			}
		} catch (Exception e) {
			// Parse and field errors are logged and reported, leaving the list and page unchanged.
			Log.e("tag", "visitSuccess parse failed", e);
			ToastUtil.showToast(context, "加载失败，请稍候重试！");
		}
	}

	@Override
	public void visitError(int... what) {
		// A network failure only stops the refresh and load-more indicators. The list, page and
		// resetList stay as they were, so a retry asks for the same page.
		switch (what[0]) {
			case 0:
				listView.stopRefresh();
				listView.stopLoadMore();
				break;

		}
	}


}
