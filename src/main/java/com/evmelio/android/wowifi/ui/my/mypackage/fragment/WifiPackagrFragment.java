/*
 * Lists the customer's product offer instances of the "60A" offer type in a pull-to-refresh list,
 * using its own layout. Loading, parsing and dialogs match the sibling movie fragment.
 * onCreateView builds the list, adapter and HTTP helper, and registers this fragment for replies,
 * pulls and row actions. Resume, the recharge click and both pulls all call requestPackages, which
 * posts task 0. visitSuccess turns the reply's "res" array into rows in packages and adjusts
 * visibility and the load-more footer. onCreateView has to run first, since the loaders and
 * callbacks use the context, httpHelper and listView it assigns.
 */
package com.evmelio.android.wowifi.ui.my.mypackage.fragment;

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
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.my.mypackage.model.MyPackageRecord;
import com.evmelio.android.wowifi.ui.my.mypackage.model.OrderItem;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.PackageListAdapter;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivitySelectRechargePackage1;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.xdialog.DateIntervalPickerDialog;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;
import com.umeng.a.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiPackagrFragment extends BaseFragment implements BaseNewHttpVisit.VisitListener,
        PackageListAdapter.PackageActionListener,
        XListView.XListViewListener {
    private Context context;
    /**
     * Row list behind the adapter; it is refilled by visitSuccess and emptied before each
     * pull-triggered request.
     */
    private List<MyPackageRecord.PackageInfo2> packages;
    private PackageListAdapter adapter;
    protected BaseNewHttpVisit httpHelper;
    private XListView listView;
    private TextView rechargeText;
    private String lastQuery = "";
    private String queryName = "";
    private String queryType = "";
    private DateIntervalPickerDialog loadingDialog;
    private XPopupWindow popupWindow;
    private boolean enableLoadMore = false;
    private boolean enableRefresh = false;
    private boolean isSearching = false;
    /**
     * True from onResume until the next successful reply, which then clears packages before adding
     * rows, so rows from before the pause are not shown twice.
     */
    private boolean isFirstLoad = false;
    /**
     * Returns to 1 on every reload and goes up by one after a reply with rows.
     */
    private int page = 1;
    private long expireSeconds = 259200;
    DefaultDialog deleteDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored for later toasts and for building the delete dialog.
        this.context = getContext();
        View v = inflater.inflate(R.layout.fragment_wifi_record_package, container, false);

        packages = new ArrayList<>();
        httpHelper = new BaseNewHttpVisit(getActivity());
        httpHelper.setVisitListener(this);

        adapter = new PackageListAdapter(getActivity(), packages);
        adapter.setListener(this);

        listView = (XListView) v.findViewById(R.id.kami_text_order_xlistview_package);
        listView.setAdapter(adapter);
        // Both pulls begin enabled; after each handled reply visitSuccess disables load-more
        // again.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        rechargeText = (TextView) v.findViewById(R.id.kami_recharge_order_tv_package);
        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads without clearing packages or setting isFirstLoad, so a 2-row list
                // followed by a 2-row reply shows 4 rows.
                loadFirstPage();
            }
        });
        return v;
    }

    /**
     * Load path used while isSearching is false: on resume, on the recharge click and on both
     * pulls.
     */
    final void loadFirstPage() {
        requestPackages("10", page, "", "");
    }

    /**
     * Used by the pulls when isSearching is true, passing queryName and queryType as state and
     * keyword.
     */
    private void queryWithKeyword(String state, String keyword) {
        requestPackages("10", page, state, keyword);
    }

    private void requestPackages(String pageSize, int page, String state, String keyword) {
        // If custCode is not stored, the user gets an error toast and no request or callback
        // follows.
        if (PreferenceHelper.getString2(getActivity(), "custCode") == null) {
            ToastUtil.showToast(context, "账户异常，请联系客服");
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("vnoCode", PreferenceHelper.getString2(getActivity(), "vnoCode"));

        map.put("custCode", PreferenceHelper.getString2(getActivity(), "custCode"));

        map.put("offerType", "60A");
        // Task id 0 here matches the case 0 in visitSuccess and visitError.
        httpHelper.sendJsonRequest("http://203.0.113.10:9191/api/interface.queryProductOfferInstanceByCustId", map,
                R.string.being_wait_for_query, 0, new boolean[0]);
        Log.e("TGANEW",map.toString());
    }

    @Override
    public void onRefresh() {
        // Rows are cleared before requesting, so the reply becomes the whole list.
        packages.clear();
        page = 1;
        if (!isSearching) {
            loadFirstPage();
        } else {
            queryWithKeyword(queryName, queryType);
        }
    }

    @Override
    public void onLoadMore() {
        // Same as a refresh: the rows are cleared, page returns to 1 and the full list is
        // requested again.
        packages.clear();
        page = 1;
        if (!isSearching) {
            loadFirstPage();
        } else {
            queryWithKeyword(queryName, queryType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        g.a("RecordKidenyFragment");
        g.b(getActivity());
        // Every resume reloads, and isFirstLoad makes that reply replace the current rows.
        isFirstLoad = true;
        page = 1;
        lastQuery = "";
        loadFirstPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        g.b("RecordKidenyFragment");
        g.a(getContext());
    }

    @Override
    public void onPackageSelected(OrderItem packages) {
        // The dialog is kept in deleteDialog so the confirm click can dismiss it.
        deleteDialog = new DefaultDialog(context, getString(R.string.is_del_order), "是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                Log.e("MONEY", "WODEMONERY");
            }
        }, "否");

        deleteDialog.show();
    }

    @Override
    public void onPackageAction() {
        // Opens the recharge package selection screen through BaseFragment.createIntent.
        startActivity(createIntent(ActivitySelectRechargePackage1.class));
    }

    @Override
    public void visitSuccess(String result, int... taskId) {

        Log.e("TGAJSON1", result);
        try {
            // Replies for task ids other than 0 are only logged.
            switch (taskId[0]) {
                case 0:
                    // Stopping the pulls before parsing means a malformed reply cannot leave them
                    // running; load-more is switched back on here and may be turned off below.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(true);
                    JSONObject parent = new JSONObject(result);
                    Log.e("RESULT", result);

                    // Only a reply with a key named "{}" and "res" equal to the string "res" takes
                    // this early return, which hides the list when no rows are held.
                    if (parent.has("{}")) {
                        if ("res".equals(parent.getString("res"))) {
                            if (packages.size() <= 0) {
                                listView.setVisibility(View.GONE);
                            }
                            return;
                        }
                    }
                    // "error" equal to "0" takes the row-building branch; a missing "error" key
                    // throws and is caught below.
                    if ("0".equals(parent.getString("error"))) {
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            packages.clear();
                        }

                        // A missing field in any element throws, and because rows join packages
                        // only after the loop, none of this reply's rows are kept.
                        JSONArray array = parent.getJSONArray("res");
                        List<MyPackageRecord.PackageInfo2> _PackagesList = new ArrayList<MyPackageRecord.PackageInfo2>();
                        for (int i = 0; i < array.length(); ++i) {
                            MyPackageRecord record = new MyPackageRecord();
                            // The inner-class syntax needs a MyPackageRecord instance for each
                            // PackageInfo2.
                            MyPackageRecord.PackageInfo2 PackageInfo2 = record.new PackageInfo2();
                            PackageInfo2.offerName = array.getJSONObject(i).getString("offerName");
                            PackageInfo2.createDate = array.getJSONObject(i).getString("createDate");
                            PackageInfo2.expDate = array.getJSONObject(i).getString("expDate");
                            PackageInfo2.status = array.getJSONObject(i).getString("status");
                            PackageInfo2.price = array.getJSONObject(i).getString("price");

                            _PackagesList.add(PackageInfo2);
                        }
                        listView.setVisibility(View.VISIBLE);
                        packages.addAll(_PackagesList);
                        adapter.setPackages(packages);
                        if (_PackagesList.size() > 0) {
                            page++;
                            // The reply holds every package (the query sends no page): nothing more to load.
                            listView.setPullLoadEnable(false);
                        } else {
                            // When the reply has no rows, existing rows keep the list visible with
                            // load-more off and a toast; with no rows at all the list is hidden.
                            if (packages.size() > 0) {
                                listView.setPullLoadEnable(false);
                                ToastUtil.showToast(context, "暂无更多数据");
                            } else {
                                listView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // An absent "msg" key throws, so the catch shows the generic failure toast
                        // instead.
                        if (!TextUtils.isEmpty(parent.getString("msg"))) {
                            ToastUtil.showToast(context, parent.getString("msg"));
                        } else {
                            ToastUtil.showToast(context, "加载失败，请稍候重试！");
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any JSON error reaches here after the pull indicators were already stopped.
            Log.e("tag", "load failed", e);
            ToastUtil.showToast(context, "加载失败，请稍候重试！");

        }
    }

    @Override
    public void visitError(int... taskId) {
        // On request failure only the indicators stop; rows, visibility and load-more stay
        // unchanged.
        switch (taskId[0]) {
            case 0:
                listView.stopRefresh();
                listView.stopLoadMore();
                break;
        }
    }
}
