/*
 * Shows the user's balance and a list of prize records, and starts TestActivity when the shake
 * image is tapped and the balance is at least 100. Two JSON requests go out through
 * BaseNewHttpVisit, tagged 0 for the balance and 1 for the records, and visitSuccess dispatches
 * the responses on that tag. A Timer drives FindBannerAutoScroller over the record list every 100
 * ms. A broadcast receiver registered in initLayout reads TestActivity.ruleName, shows a win or a
 * network-notice dialog, and refreshes data when that dialog is confirmed. onDestroy cancels the
 * timer and unregisters the receiver.
 */
package com.evmelio.android.wowifi.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.find.adapter.RecordAdapter;
import com.evmelio.android.wowifi.ui.find.bean.ShakeResponse;
import com.evmelio.android.wowifi.ui.find.shake.TestActivity;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.index.PortalParams;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XDefaultDialogBlack;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇
 * 
 */
public class ActivityShake extends BaseActivity implements BaseNewHttpVisit.VisitListener {

    // http client
    protected BaseNewHttpVisit httpClient;

    private ImageView shakeImage;

    private TextView recordText;
    private TextView recordLabel;
    private TextView balanceText;
    private ListView recordList;

    private XTitleBar titleBar;

    // 中奖纪录
    private List<ShakeResponse.Record> records;
    private List<ShakeResponse.Record> prizeItems;

    private RecordAdapter recordAdapter;

    /**
     * Stays 0 until the tag-0 response parses, so a tap on the shake image before then always gets
     * the below-100 dialog.
     */
    private int balance;

    // 结果处理
    private ShakeResultReceiver receiver;
    /**
     * Timer threads keep running until cancelled, which onDestroy does.
     */
    private Timer scrollTimer;
    /**
     * ShakeResultReceiver counts a rule as a win when it contains either this character or
     * keyPartTwo.
     */
    public static String keyPartOne = "云";
    public static String keyPartTwo = "时";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_shake_index);
        initLayout();
    }

    @Override
    protected void initLayout() {
        shakeImage = (ImageView) findViewById(R.id.index_shake);
        recordText = (TextView) findViewById(R.id.shake_record_text);
        recordList = (ListView) findViewById(R.id.shake_listview_record);
        recordLabel = (TextView) findViewById(R.id.shake_record_text);
        balanceText = (TextView) findViewById(R.id.textkidney_shake);
        recordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        shakeImage.setOnClickListener(this);
        recordLabel.setOnClickListener(this);

        // The adapter is built over this same list, which visitSuccess later clears and refills in
        // place.
        records = new ArrayList<ShakeResponse.Record>();
        recordAdapter = new RecordAdapter(this, records);
        // 滚动条的控制
        scrollTimer = new Timer();
        // First run after 100 ms, then every 100 ms on the Timer's own thread.
        scrollTimer.schedule(new FindBannerAutoScroller(recordList, recordAdapter), 100, 100);

        // HTTP
        httpClient = new BaseNewHttpVisit(this);
        httpClient.setVisitListener(this);

        titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_shake_bar);
        titleBar.setMidddleText(getResources().getString(R.string.personal_center_list_item_setting_shake));
        titleBar.createActivityBackImageView(this);

        // 请求云豆数量
        HashMap<String, Object> params0 = new HashMap<String, Object>();
        String vnoCode = PreferenceHelper.getString2(this, "vnoCode");
        params0.put("vnoCode",vnoCode);
        String custCode = PreferenceHelper.getString2(this, "custCode");
        params0.put("custCode", custCode);
        // The 0 here is the tag visitSuccess switches on (case 0, the balance).
        httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.queryintegralCust", params0, -1, 0, new boolean[]{false});

        // 中奖纪录信息
        HashMap<String, Object> params1 = new HashMap<String, Object>();
        // Tag 1 routes the response to the record-list branch of visitSuccess.
        httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.qryWinnersList", params1, -1, 1, new boolean[]{false});

        IntentFilter filter = new IntentFilter("com.zhuandroidstuidio.action");
        receiver = new ShakeResultReceiver();
        // Registered on the context field and unregistered in onDestroy; until then each matching
        // broadcast can open a dialog.
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        if (receiver != null) {
            // Setting the field to null stops a second call from unregistering again.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    // ///////////////////////////////////////////////////////
    // 事件侦听
    // ///////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
				switch (v.getId()) {
						case R.id.index_shake:
							// The limit matches the dialog text: 99 shows the dialog, 100 opens
							// TestActivity.
							if (balance < 100) {
								dialog = new DefaultDialog(context, R.style.XDialog, "您的云豆少于100，无法参与活动", "确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								dialog.show();
							} else {
								startActivity(createIntent(TestActivity.class));
							}
							break;

						case R.id.shake_record_text:
                            PortalParams params21 = new PortalParams();
                            params21.vnoCode = PreferenceHelper.getString2(context, "vnoCode");
                            params21.custCode = PreferenceHelper.getString2(context, "custCode");
							String findUrl = "http://203.0.113.10:9191/portal/app/kidneybeans/beandetail.html?custCode=%s&vnoCode=%s";
							// custCode fills the first placeholder and vnoCode the second,
							// matching their order in the pattern.
							findUrl = String.format(findUrl, params21.custCode, params21.vnoCode);
							startActivity(createIntent(ActivityWebContent.class).putExtra("webUrl", findUrl));
							break;
				}
		}

    DefaultDialog dialog;
    XDefaultDialogBlack resultDialog;

    @Override
    public void visitSuccess(String result, int... type) {
        try {
            switch (type[0]) {
                case 0:// 获取云豆数
                    JSONObject json = new JSONObject(result);
                    // The error field is compared as the string "0"; any other value shows msg, or
                    // a generic retry text when msg is empty.
                    if ("0".equals(json.getString("error"))) {
                        balanceText.setText(json.getJSONObject("res").getString("amount"));
                        // The same amount string drives both the label and the numeric balance
                        // used by the shake check.
                        balance = Integer.parseInt(json.getJSONObject("res").getString("amount"));
                    } else {
                        if (!TextUtils.isEmpty(json.getString("msg"))) {
                            ToastUtil.showToast(context, json.getString("msg"));
                        } else {
                            ToastUtil.showToast(context, "失败，请稍候重试！");
                        }
                    }
                    break;

                case 1:// 中奖纪录信息
                    JSONObject json5 = new JSONObject(result);
                    if ("0".equals(json5.getString("error"))) {
                        JSONArray array = json5.getJSONArray("res");
                        // Items are collected in a temporary list first, so a JSONException on a
                        // bad entry leaves the previous records untouched.
                        List<ShakeResponse.Record> result2 = new ArrayList<ShakeResponse.Record>();
                        for (int i = 0; i < array.length(); i++) {
                            ShakeResponse.Record item = (new ShakeResponse()).new Record();
                            item.phone = array.getJSONObject(i).getString("custCode");
                            item.type = array.getJSONObject(i).getInt("integralEventId");
                            Log.e("TAGNEWS",""+item.type);
                            item.prizeName = array.getJSONObject(i).getString("offerName");
                            item.amount = array.getJSONObject(i).getString("amount");
                            result2.add(item);
                        }
                        // records is the adapter's own list, so the clear and the addAll happen in
                        // place before setItems hands the same list back.
                        records.clear();
                        records.addAll(result2);
                        recordAdapter.setItems(records);
                    }

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class ShakeResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver's context parameter shadows the activity field, so the preference reads
            // below use ActivityShake.this.context.
            if (intent.getAction().equals("com.zhuandroidstuidio.action")) {
                String rule = TestActivity.ruleName;
                Log.d("nbaQWE",rule);
                // For example, a rule containing keyPartOne's character anywhere counts as a win,
                // while one with neither character falls to the network-notice dialog.
                boolean er = (rule.indexOf(keyPartOne) != -1) | (rule.indexOf(keyPartTwo) != -1);
                if (er) {
                    // Confirming re-requests both the balance (tag 0) and the records (tag 1)
                    // before dismissing.
                    resultDialog = new XDefaultDialogBlack(context, R.style.XDialog, "恭喜你，获得" + rule, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 更新云豆信息
                            HashMap<String, Object> params0 = new HashMap<String, Object>();
                            String vnoCode = PreferenceHelper.getString2(ActivityShake.this.context, "vnoCode");
                            params0.put("vnoCode",vnoCode);
                            String custCode = PreferenceHelper.getString2(ActivityShake.this.context, "custCode");
                            params0.put("custCode", custCode);
                            httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.queryintegralCust", params0, -1, 0, new boolean[]{false});

                            // 更新中奖信息
                            HashMap<String, Object> params1 = new HashMap<String, Object>();
                            httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.qryWinnersList", params1, -1, 1, new boolean[]{false});
                            resultDialog.dismiss();
                        }
                    });
                    resultDialog.show();
                } else {
                    // Confirming here refreshes only the balance; the record list is not
                    // re-requested.
                    dialog = new DefaultDialog(context, R.style.XDialog, "您的网络不稳定，请稍后在中奖纪录查询抽奖详情", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 更新云豆信息
                            HashMap<String, Object> params0 = new HashMap<String, Object>();
                            String vnoCode = PreferenceHelper.getString2(ActivityShake.this.context, "vnoCode");
                            params0.put("vnoCode",vnoCode);
                            String custCode = PreferenceHelper.getString2(ActivityShake.this.context, "custCode");
                            params0.put("custCode", custCode);
                            httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.queryintegralCust", params0, -1, 0, new boolean[]{false});
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        }
    }

}
