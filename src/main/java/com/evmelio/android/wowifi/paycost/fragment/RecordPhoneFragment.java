/*
 * Shows the signed-in customer's phone recharge orders in a pull-to-refresh list, and fetches them
 * again on resume, on pull, on a sort-menu choice or after a date range is confirmed. Every load
 * path ends in requestOrders, which posts one JSON query with request code 0. The reply arrives
 * later through visitSuccess, which parses rows into the orders list shared with the adapter, or
 * through visitError. The fields statusFilter, beginDate, endDate and dateFiltered hold the
 * current query so a refresh can repeat it. The firstLoad flag marks the first reply after
 * onResume, so that reply replaces the list instead of extending it.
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
import com.evmelio.android.wowifi.paycost.adapter.PhoneOrderListAdapter;
import com.evmelio.android.wowifi.paycost.model.PaymentItem;
import com.evmelio.android.wowifi.paycost.model.PhoneAndTrafficOrders;
import com.evmelio.android.wowifi.paycost.model.PhoneAndTrafficOrders.OrderItem;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivitySelectRechargePackage1;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.xdialog.DateIntervalPickerDialog;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own adapter action listener, HTTP result listener and list pull listener, so all of
 * these callbacks work on this one instance and its query fields.
 */
public class RecordPhoneFragment extends BaseFragment implements PhoneOrderListAdapter.PhoneOrderActionListener, BaseNewHttpVisit.VisitListener, XListView.XListViewListener {

    private XListView listView;
    /**
     * The same list instance is handed to the adapter; the code empties and refills it in place
     * and passes it back through setItems rather than replacing it.
     */
    List<OrderItem> orders;
    private PhoneOrderListAdapter orderAdapter;
    private Context context;
    private TextView orderTextView;
    /**
     * Sent as the status parameter of each request; it is set by the sort menu and emptied on
     * resume and on date confirmation.
     */
    String statusFilter = "";
    String beginDate = "";
    String endDate = "";
    /**
     * Reset to false each time the date dialog opens; while a flag is still false at confirm time,
     * that bound is overwritten with today's date.
     */
    boolean beginDateCleared = false;
    boolean endDateCleared = false;
    boolean dateFiltered = false;//是否按日期查询过，用于判断下拉刷新和加载更多

    protected BaseNewHttpVisit http;
    /**
     * True from onResume until the next reply is handled, so that reply clears rows held from
     * before the pause.
     */
    private boolean firstLoad = false;
    /**
     * Starts at 1, is reset to 1 before each fresh query and goes up by one for each reply that
     * brings rows.
     */
    int page = 1;
    private long orderValidPeriod = 3600 * 24 * 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the toasts shown later from the asynchronous callbacks.
        context = getContext();
        View base = inflater.inflate(R.layout.fragment_phone_record, container, false);
        orders = new ArrayList<>();
        http = new BaseNewHttpVisit(getActivity());
        // The listener is registered before any request is sent, so the reply to the onResume load
        // reaches visitSuccess.
        http.setVisitListener(this);
        orderAdapter = new PhoneOrderListAdapter(getActivity(), orders);
        orderAdapter.setOnOrderActionListener(this);
        listView = (XListView) base.findViewById(R.id.flow_recharge_order_xlistview);
        listView.setAdapter(orderAdapter);
        // Both pull directions start enabled; visitSuccess may switch load-more off after an empty
        // page.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        orderTextView = (TextView) base.findViewById(R.id.flow_recharge_order_tv);
        orderTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label repeats the status-only query with whatever statusFilter holds
                // at that moment.
                loadOrders();
            }
        });
        return base;
    }

    final void loadOrders() {
        requestOrders("10", page, "", "");
    }

    final void loadOrdersByDate(String beginDate, String endDate) {
        requestOrders("10", page, beginDate, endDate);
    }

    /**
     * Sends the query asynchronously; the fixed request code 0, the last argument, is the only
     * code visitSuccess and visitError act on.
     */
    private void requestOrders(String type, int pageNo, String beginDate, String endDate) {
        String customerId = PreferenceHelper.getString2(getActivity(), "custCode");

        // If no customer code is stored (a null return), it shows a toast and sends nothing.
        if (customerId == null) {
            ToastUtil.showToast(context, "账户异常，请联系客服");
            return;
        }
        HashMap<String, Object> stringMap = new HashMap<>();
        // The stored customer code goes out both as mobilePhone and as vnoCode; mobilePhoneB comes
        // from PhoneFragment's static traffic field, read at send time.
        stringMap.put("mobilePhone", customerId);
        stringMap.put("mobilePhoneB", PhoneFragment.traffic);
        // loadOrders passes empty strings here; only loadOrdersByDate sends real bounds.
        stringMap.put("beginDate", beginDate);
        stringMap.put("endDate", endDate);
        stringMap.put("businessType", "B04");
        stringMap.put("status", statusFilter);
        stringMap.put("vnoCode", customerId);
        http.sendJsonRequest("http://203.0.113.10:9191/api/interface.qryWvdepLorderLog", stringMap, R.string.being_wait_for_query, 0);

    }


    XPopupWindow sortPopup;

    /**
     * Builds the drop-down sort menu below anchorView; all four entries share sortClickListener,
     * which relies on sortPopup being set here to dismiss the menu.
     */
    private void showSortPopup(final View anchorView) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_order_sort, null);
        TextView all = (TextView) popupView.findViewById(R.id.order_sort_text_all);
        TextView notPay = (TextView) popupView.findViewById(R.id.order_sort_text_not_pay);
        TextView isPay = (TextView) popupView.findViewById(R.id.order_sort_text_is_pay);
        TextView date = (TextView) popupView.findViewById(R.id.order_sort_text_date);
        all.setOnClickListener(sortClickListener);
        notPay.setOnClickListener(sortClickListener);
        isPay.setOnClickListener(sortClickListener);
        date.setOnClickListener(sortClickListener);
        sortPopup = new XPopupWindow(popupView, 380, getActivity(), false);
        sortPopup.showAsDropDown(anchorView);
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each choice starts over: the shared list is emptied and pushed to the adapter, page
            // returns to 1, and dateFiltered is cleared so a refresh no longer repeats an older
            // date range.
            orders.clear();
            orderAdapter.setItems(orders);
            dateFiltered = false;
            page = 1;
            switch (v.getId()) {
                case R.id.order_sort_text_all:
                    statusFilter = "";
                    loadOrders();
                    sortPopup.dismiss();
                    break;
                case R.id.order_sort_text_not_pay:
                    // The status codes are passed unchanged as the status parameter.
                    statusFilter = "00C";
                    loadOrders();
                    sortPopup.dismiss();

                    break;
                case R.id.order_sort_text_is_pay:
                    statusFilter = "00S";
                    loadOrders();
                    sortPopup.dismiss();

                    break;
                case R.id.order_sort_text_date:
                    // The date entry sends no request itself; the query waits for the dialog's
                    // confirm button.
                    showDatePicker();
                    sortPopup.dismiss();

                    break;
            }
        }
    };

    DateIntervalPickerDialog dateIntervalPickerDialog;

    /**
     * Opens the range dialog and passes this fragment to the start and end listeners; the confirm
     * handler then reads beginDate, endDate and the two cleared flags.
     */
    final void showDatePicker() {
        beginDateCleared = false;
        endDateCleared = false;
        // Today's date is read once, when the dialog opens. Calendar.MONTH counts from 0, hence
        // the +1. Parts are not zero-padded, so day 5 of month 3 is written as -3-5.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        final int year = instance.get(Calendar.YEAR);
        final int month = instance.get(Calendar.MONTH) + 1;
        final int day = instance.get(Calendar.DAY_OF_MONTH);
        dateIntervalPickerDialog = new DateIntervalPickerDialog(getContext(), R.style.XDialog);
        dateIntervalPickerDialog.showDialog();
        dateIntervalPickerDialog.showStartDatePicker(new PhoneStartDateListener(this));
        dateIntervalPickerDialog.showEndDatePicker(new PhoneEndDateListener(this));
        dateIntervalPickerDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default the range is the current day: an unflagged begin bound becomes
                // 00:00:00 and an unflagged end bound becomes 23:59:59.
                if (!beginDateCleared) {
                    beginDate = year + "-" + month + "-" + day + " 00:00:00";
                }
                if (!endDateCleared) {
                    endDate = year + "-" + month + "-" + day + " 23:59:59";
                }
                dateIntervalPickerDialog.dismissDialog();
                // The status filter is dropped so the date query stands alone; dateFiltered is set
                // after sending, so onRefresh repeats this range.
                statusFilter = "";
                loadOrdersByDate(beginDate, endDate);
                dateFiltered = true;
            }
        });
    }

    /**
     * Empties the list, returns to page 1, and resends the date-range query if one was confirmed
     * since the last sort choice; otherwise it resends the status query.
     */
    @Override
    public void onRefresh() {
        orders.clear();
        orderAdapter.setItems(orders);
        page = 1;
        if (!dateFiltered) {
            loadOrders();
        } else {
            loadOrdersByDate(beginDate, endDate);
        }
    }

    /**
     * Runs the same steps as onRefresh: the list is emptied, page goes back to 1, and the last
     * kind of query is sent again.
     */
    @Override
    public void onLoadMore() {
        orders.clear();
        orderAdapter.setItems(orders);
        page = 1;
        if (!dateFiltered) {
            loadOrders();
        } else {
            loadOrdersByDate(beginDate, endDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();;
        com.umeng.a.g.a("RecordPhoneFragment");
        com.umeng.a.g.b(getActivity());
        // With firstLoad set, the reply to this load first empties rows kept from before, so 5 old
        // rows plus a 2-row reply show 2, not 7.
        firstLoad = true;
        page = 1;
        statusFilter = "";
        loadOrders();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b("RecordPhoneFragment");
        com.umeng.a.g.a(getContext());
    }

    DefaultDialog deleteDialog;

    /**
     * The dialog is kept in a field because its own button handler has to reach it to dismiss it.
     */
    @Override
    public void onItemSelected(PaymentItem item) {
        deleteDialog = new DefaultDialog(context, getString(R.string.is_del_order), "是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        }, "否");
        deleteDialog.show();
    }

    /**
     * Opens the package selection screen through BaseFragment's createIntent.
     */
    @Override
    public void onPayRequested() {
        startActivity(createIntent(ActivitySelectRechargePackage1.class));
    }

    /**
     * Acts only on request code 0; replies with any other code skip the switch.
     */
    @Override
    public void visitSuccess(String result, int... arg1) {
        Log.e("TGAJSON2", result);
        try {

            switch (arg1[0]) {
                case 0:
                    // The indicators stop and load-more is enabled again before parsing starts, so
                    // they stop even if parsing throws, and an earlier switch-off is undone.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(true);
                    JSONObject date = new JSONObject(result);
                    // A res whose string form is exactly "{}" counts as no data; the list is
                    // hidden only when no rows remain.
                    if (date.has("res") && "{}".equals(date.getString("res"))) {
                        if (firstLoad) {
                            firstLoad = false;
                            orders.clear();
                            orderAdapter.setItems(orders);
                        }
                        if (orders.size() <= 0)
                            listView.setVisibility(View.GONE);
                    } else if ("0".equals(date.getString("error"))) {
                        // Reached when error is "0"; if the error key is missing, getString throws
                        // and the catch below runs. Here firstLoad only clears, and setItems
                        // follows once the new rows are added.
                        if (firstLoad) {
                            firstLoad = false;
                            orders.clear();
                        }
                        // 获取订单列表
                        JSONArray querLogArr = date.getJSONArray("res");
                        // Rows are gathered in tmpList first. Each of the six keys is read with
                        // getString, so one row missing a key throws and none of this reply's rows
                        // are added.
                        List<OrderItem> tmpList = new ArrayList<OrderItem>();
                        for (int i = 0; i < querLogArr.length(); i++) {
                            OrderItem tag = new PhoneAndTrafficOrders().new OrderItem();
                            tag.amount = querLogArr.getJSONObject(i).getString("amount");
                            tag.phone = querLogArr.getJSONObject(i).getString("mobilePhoneB");
                            tag.createDate = querLogArr.getJSONObject(i).getString("createDate");
                            tag.status = querLogArr.getJSONObject(i).getString("status");
                            tag.thdType = querLogArr.getJSONObject(i).getString("thdType");
                            tag.voiceAmount = querLogArr.getJSONObject(i).getString("voiceAmount");
                            tmpList.add(tag);
                        }
                        listView.setVisibility(View.VISIBLE);
                        orders.addAll(tmpList);
                        orderAdapter.setItems(orders);
                        // Example: with 4 rows held, an empty reply keeps the 4, turns load-more
                        // off and shows a toast. With nothing held, an empty reply hides the list.
                        // A reply with any rows advances page by 1.
                        if (tmpList.size() > 0) {
                            page++;

                        } else if (orders.size() > 0) {
                            listView.setPullLoadEnable(false);
                            ToastUtil.showToast(context, "暂无更多数据");
                        } else {
                            listView.setVisibility(View.GONE);
                        }

                    } else if (!TextUtils.isEmpty(date.getString("msg"))) {
                        // Reached only when msg is present and non-empty; a missing msg makes
                        // getString throw in the condition, which ends in the generic toast of the
                        // catch.
                        ToastUtil.showToast(context, date.getString("msg"));
                    } else {
                        ToastUtil.showToast(context, "加载失败，请稍候重试！");
                    }
                    break;
            }

        } catch (Exception t) {
            // Any JSON or parsing failure logs only the exception message and then shows the
            // generic failure toast.
            Log.e("tag", String.valueOf(t.getMessage()));
            ToastUtil.showToast(context, "加载失败，请稍候重试！");
        }
    }


    @Override
    public void visitError(int... errorNo) {
        // For request code 0 it only stops both pull indicators; the rows stay and no message is
        // shown.
        switch (errorNo[0]) {
            case 0:

                listView.stopRefresh();
                listView.stopLoadMore();
                break;
        }
    }

}
