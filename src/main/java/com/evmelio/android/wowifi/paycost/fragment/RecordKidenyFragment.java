/*
 * Shows the customer's points-order records in a pull-to-refresh list, fetched over HTTP with an
 * optional status code and date range. Requests start from onResume, the reload text, the sort
 * popup and the pull gestures. Each goes through requestOrders with flag 0, and visitSuccess
 * parses the JSON reply into OrderRecordItem objects kept in orders, which the adapter displays.
 * The fields status, beginDate, endDate and dateFiltered carry the current filter into later
 * reloads. The refreshing flag marks that the next reply replaces the list instead of extending
 * it.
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
import com.evmelio.android.wowifi.paycost.adapter.RechargeOrderListAdapter;
import com.evmelio.android.wowifi.paycost.model.OrderItem;
import com.evmelio.android.wowifi.paycost.model.OrderRecord;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivitySelectRechargePackage1;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.xdialog.DateIntervalPickerDialog;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分订单记录
 */
public class RecordKidenyFragment extends BaseFragment implements
		RechargeOrderListAdapter.RechargeOrderActionListener,
		BaseNewHttpVisit.VisitListener,
		XListView.XListViewListener
{

	private Context              context;
	private TextView             rechargeOrderText;
	private RechargeOrderListAdapter adapter;
	private XListView            listView;

	List<OrderRecord.OrderRecordItem> orders;
	String status       = "";
	String beginDate    = "";
	String endDate      = "";
	/**
	 * Both flags are reset to false each time the date picker opens. While a flag is false,
	 * confirming fills the matching date with today's bound.
	 */
	boolean beginDateUnset = false;
	boolean endDateUnset   = false;
	/**
	 * This becomes true once a date range is confirmed, and refresh and load-more then repeat the
	 * date query instead of the plain one.
	 */
	boolean dateFiltered   = false;
	DateIntervalPickerDialog dateDialog;
	XPopupWindow sortPopup;
	DefaultDialog deleteDialog;
	/**
	 * onResume sets this so that the next successful reply clears orders before the new rows are
	 * added.
	 */
	private boolean refreshing   = false;
	protected BaseNewHttpVisit httpVisit2;
	int page = 1;
	private long expireSeconds = 3 * 24 * 60 * 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getContext();
        View view = inflater.inflate(R.layout.fragment_movie_record, container, false);
        orders = new ArrayList<>();
	    httpVisit2 = new BaseNewHttpVisit(getActivity());
	    httpVisit2.setVisitListener(this);

	    // 初使化充值记录列表
        adapter = new RechargeOrderListAdapter(getActivity(), orders);
        adapter.setOnOrderActionListener(this);
        listView = (XListView) view.findViewById(R.id.flow_recharge_order_xlistview);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

	    // 点击重新加载记录
        rechargeOrderText = (TextView) view.findViewById(R.id.flow_recharge_order_tv);
        rechargeOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	            loadFirstPage();
            }
        });
        return view;
    }

	final void loadFirstPage() {
		// This sends the current status with empty begin and end dates.
		requestOrders("10", page, "", "");
	}

	final void loadByDate(String begin, String end) {
		requestOrders("10", page, begin, end);
	}

    private void requestOrders(String type, int page, String beginDate, String endDate)
    {
        String custCode = PreferenceHelper.getString2(getActivity(), "custCode");
        // Only a null code stops here; an empty string still sends a request.
        if (custCode == null) {
            ToastUtil.showToast(context, "账户异常，请联系客服");
            return;
        }
	    HashMap<String, Object> params = new HashMap<>();
	    params.put("vnoCode", PreferenceHelper.getString2(getActivity(), "vnoCode"));
	    params.put("custCode", PreferenceHelper.getString2(getActivity(), "custCode"));
	    params.put("beginDate", beginDate);
	    params.put("endDate", endDate);
	    // The status comes from the field, so a choice made in the sort popup stays in effect for
	    // later requests until it is reset.
	    params.put("status", this.status);
	    httpVisit2.sendJsonRequest("http://203.0.113.10:9191/api/interface.qryUserAlipayOrderForIntegral", params,
			    R.string.being_wait_for_query, 0);
    }

	private View.OnClickListener sortClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every choice first empties the list and drops the date filter and page count, so the
			// date option leaves the list empty while the picker is open.
			orders.clear();
			adapter.setItems(orders);
			dateFiltered = false;
			page = 1;
			switch (v.getId()) {
				case R.id.order_sort_text_all:
					status = "";
					loadFirstPage();
					sortPopup.dismiss();
					break;
				case R.id.order_sort_text_is_pay:
					status = "00S";
					loadFirstPage();
					sortPopup.dismiss();
					break;
				case R.id.order_sort_text_not_pay:
					status = "00C";
					loadFirstPage();
					sortPopup.dismiss();
					break;
				case R.id.order_sort_text_date:
					showDatePicker();
					sortPopup.dismiss();
					break;
				default:
					break;
			}
			Log.e("daodiyoumeiyou","meiyou");
		}
	};

	private void showSortPopup(View v) {
		View popupWindow = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_window_order_sort, null);

		TextView sortAll = (TextView) popupWindow.findViewById(R.id.order_sort_text_all);
		sortAll.setOnClickListener(sortClickListener);
		TextView sortNotPay = (TextView) popupWindow.findViewById(R.id.order_sort_text_not_pay);
		sortNotPay.setOnClickListener(sortClickListener);
		TextView sortIsPay = (TextView) popupWindow.findViewById(R.id.order_sort_text_is_pay);
		sortIsPay.setOnClickListener(sortClickListener);
		TextView sortDate = (TextView) popupWindow.findViewById(R.id.order_sort_text_date);
		sortDate.setOnClickListener(sortClickListener);
		sortPopup = new XPopupWindow(popupWindow, 380, getActivity(), false);
		sortPopup.showAsDropDown(v);
	}

	final void showDatePicker() {
		beginDateUnset = false;
		endDateUnset = false;
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		final int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added. Values are not zero-padded, so the fifth
		// of March yields month 3 and day 5, giving "-3-5 00:00:00" after the year.
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		dateDialog = new DateIntervalPickerDialog(getContext(), R.style.XDialog);
		dateDialog.showDialog();
		dateDialog.showStartDatePicker(new KidneyStartDateListener(this));
		dateDialog.showEndDatePicker(new KidneyEndDateListener(this));
		dateDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 未选择的日期默认取当天
				if (!beginDateUnset) {
					beginDate = year+"-"+month+"-"+day+" 00:00:00";
				}
				if (!endDateUnset) {
					endDate = year+"-"+month+"-"+day+" 23:59:59";
				}
				dateDialog.dismissDialog();
				// The status is cleared first, so a date query is always sent with an empty
				// status.
				status = "";
				loadByDate(beginDate, endDate);
				dateFiltered = true;
			}
		});
	}

	@Override
	public void onRefresh() {
		orders.clear();
		adapter.setItems(orders);
		page = 1;
		if (!dateFiltered)
			loadFirstPage();
		else
			loadByDate(beginDate, endDate);
	}

	@Override
	public void onLoadMore() {
		// This works the same as onRefresh: the list is emptied and reloaded from the start rather
		// than extended.
		orders.clear();
		adapter.setItems(orders);
		page = 1;
		if (!dateFiltered)
			loadFirstPage();
		else
			loadByDate(beginDate, endDate);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RecordKidenyFragment");
		MobclickAgent.onResume(getActivity());

		// Each return to the fragment reloads with no status filter and marks the coming reply as
		// a replacement.
		refreshing = true;
		page = 1;
		status = "";
		loadFirstPage();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecordKidenyFragment");
		MobclickAgent.onPause(getContext());
	}

	@Override
	public void onItemSelected(OrderItem o) {
		// The confirm button only dismisses the dialog, and no request is sent from it.
		deleteDialog = new DefaultDialog(context, getString(R.string.is_del_order), "是",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				}, "否");
		deleteDialog.show();
	}

	// 立即支付，重新选择套餐
	@Override
	public void onPayRequested() {
		startActivity(createIntent(ActivitySelectRechargePackage1.class));
	}

	@Override
	public void visitSuccess(String result, int... flag) {
		try {
			switch (flag[0]) {
				case 0: //订单记录
					// The indicators stop for any reply, and load-more is switched back on before
					// the body is checked.
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setPullLoadEnable(true);
					JSONObject jsonObject = new JSONObject(result);
					// A "res" that is exactly "{}" means no rows. If refreshing is set, the old
					// rows are dropped, and an empty list is hidden.
					if (jsonObject.has("res") && "{}".equals(jsonObject.getString("res"))){
						if (refreshing) {
							refreshing = false;
							orders.clear();
							adapter.setItems(orders);
						}
						if (orders.size() <= 0){
							listView.setVisibility(View.GONE);
						}
						return;
					}
					// A missing "error", "res", "msg" or item field makes getString throw, which
					// reaches the catch below and shows the generic failure toast.
					if ("0".equals(jsonObject.getString("error"))) {
						if (refreshing) {
							refreshing = false;
							orders.clear();
						}
						JSONArray res = jsonObject.getJSONArray("res");

						List<OrderRecord.OrderRecordItem> append = new ArrayList<>();
						for (int i = 0;i<res.length();i++){
							// OrderRecordItem is an inner class, so each item is created through a
							// new OrderRecord instance.
							OrderRecord.OrderRecordItem kid = new OrderRecord().new OrderRecordItem();
							kid.amount = res.getJSONObject(i).getString("amount");
							kid.mobilePhone = res.getJSONObject(i).getString("mobilePhone");
							kid.addIntegralAmount = res.getJSONObject(i).getString("addIntegralAmount");
							kid.createDate = res.getJSONObject(i).getString("createDate");
							kid.status = res.getJSONObject(i).getString("status");
							kid.thdType = res.getJSONObject(i).getString("thdType");
							append.add(kid);
						}
						listView.setVisibility(View.VISIBLE);
						orders.addAll(append);
						adapter.setItems(orders);

						// New rows advance page. A reply with no rows after earlier rows turns off
						// load-more and reports that there is no more data, and with no rows at
						// all the list is hidden.
						if (append.size() > 0) {
							page++;
						} else if (orders.size() > 0) {
							listView.setPullLoadEnable(false);
							ToastUtil.showToast(context, "暂无更多数据");
						} else{
							listView.setVisibility(View.GONE);
						}
					} else {
						if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
							ToastUtil.showToast(context, jsonObject.getString("msg"));
						} else {
							ToastUtil.showToast(context, "加载失败，请稍候重试！");
						}
					}
					break;
				default:
					break;
			}
		} catch (Exception e){
			Log.e("tag", "visitSuccess parse failed", e);
			ToastUtil.showToast(context, "加载失败，请稍候重试！");
		}
	}

	@Override
	public void visitError(int... flag) {
		switch (flag[0]) {
			case 0:
				// A failed request only stops the indicators; the rows and the list's visibility
				// stay as they were.
				listView.stopRefresh();
				listView.stopLoadMore();
				break;
		}
	}
}
