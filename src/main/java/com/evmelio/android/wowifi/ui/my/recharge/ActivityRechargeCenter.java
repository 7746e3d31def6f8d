/*
 * Shows the recharge center: a title bar and a two-row list, WIFI first and video second, whose
 * taps go to RechargeCenterItemClickListener. Tapping the WIFI row sends a qryVnoInfo request, and
 * visitSuccess, case 0, parses a QryVnoInfoBean reply. That reply opens the contact recharge
 * screen for business mode "B06" and the flow recharge screen otherwise. The same choice sets
 * useFirstVideoPackage, which the listener reads when the video row is tapped, so the video screen
 * opened depends on the last WIFI reply.
 */
package com.evmelio.android.wowifi.ui.my.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityFlowRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRechargeCenter extends BaseActivity {
    private final String TAG = ActivityRechargeCenter.class.getSimpleName();
    private XTitleBar titleBar;
    private List<Map<String, Object>> rechargeItems;
    private SimpleAdapter adapter;
    private ListView listView;
    private Map<String, Object> itemMap;
    private static final int ITEM_WIFI = 0;
    private static final int ITEM_VIDEO = 1;
    private static final int ITEM_FLOW = 2;
    private DefaultDialog loadingDialog;
    /**
     * Starts true, so the video row opens ActivitySelectVideoPackage until a WIFI reply changes
     * it; it is package-private because the click listener reads it.
     */
    boolean useFirstVideoPackage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_center);
        initLayout();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
        titleBar.setMidddleText(getResources().getString(R.string.personal_center_list_item_text_charge));
        titleBar.createActivityBackImageView(this);
        // The list must exist before createRechargeItems runs, because that method clears and
        // fills this field.
        rechargeItems = new ArrayList<>();
        // Each row map's "text" value is bound to the title TextView of the row layout; the
        // adapter holds the same list object that createRechargeItems returns.
        adapter = new SimpleAdapter(this, createRechargeItems(), R.layout.listview_view_rechargel_center, new String[]{"text"}, new int[]{R.id.rechargel_center_list_item_text_title});
        listView = (ListView) findViewById(R.id.rechaege_center_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RechargeCenterItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Row order fixes the positions the click listener switches on: 0 is WIFI and 1 is video.
     * Clearing first lets a repeat call rebuild the two rows instead of appending duplicates.
     */
    private List<Map<String, Object>> createRechargeItems() {
        rechargeItems.clear();
        itemMap = new HashMap<>();
        itemMap.put("text", getString(R.string.recharge_center_list_item_text_wifi));
        rechargeItems.add(itemMap);
        itemMap = new HashMap<>();
        itemMap.put("text", getString(R.string.recharge_center_list_item_text_video));
        rechargeItems.add(itemMap);
        return rechargeItems;
    }

    @Override
    public void visitSuccess(String result, int... flag) {
        try {
            // A call with no flag throws here and ends in the catch block's error toast, as does a
            // null parse result or any other exception thrown below.
            switch (flag[0]) {
                case 0:
                    HeadBean headBean = JsonUtils.fromJson(result, HeadBean.class);
                    // Comparing from the literal keeps a null retflag on the error path instead of
                    // throwing.
                    if ("0".equals(headBean.head.retflag)) {
                        QryVnoInfoBean bean = JsonUtils.fromJson(result, QryVnoInfoBean.class);
                        // Only an exact "B06" mode takes the contact screen and switches later
                        // video taps to ActivitySelectVideoPackageTwo; any other or missing mode
                        // restores the first video screen.
                        if (bean.body.BusinessMode != null && "B06".equals(bean.body.BusinessMode)) {
                            Intent intent = new Intent(this, ActivityContactRecharge.class);
                            intent.putExtra("qryVnoInfoBean", bean);
                            startActivity(intent);
                            useFirstVideoPackage = false;
                        } else {
                            startActivity(createIntent(ActivityFlowRecharge.class));
                            useFirstVideoPackage = true;
                        }
                    } else {
                        // The server's reason is shown when present; an empty or null reason falls
                        // back to a fixed long toast.
                        if (!TextUtils.isEmpty(headBean.head.reason)) {
                            ToastUtil.showToast(context, headBean.head.reason);
                        } else {
                            ToastUtil.showToast(context, "获取WIFI套餐异常,请重试", Toast.LENGTH_LONG);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("tag", "visitSuccess", e);
            ToastUtil.showToast(context, "获取WIFI套餐异常,请重试", Toast.LENGTH_LONG);
        }

    }
}
