/*
 * Shows one message. The MessageListBean passed in the intent under "MessageListBean" fills the
 * title bar and three text views at once. A signed POST then asks the server for the full message.
 * DetailResponseHandler handles the reply by reaching back into this activity's package-visible
 * fields to show the loading dialog, replace message and redraw, so initLayout must create those
 * fields before requestMessageInfo runs. visitSuccess parses a different response shape for
 * BaseHttpVisit callbacks and only toasts when retflag is not "0".
 */
package com.evmelio.android.wowifi.ui.my.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.my.bean.MessageListBean;
import com.evmelio.android.wowifi.ui.my.message.bean.QueryUserMessagesBean;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class ActivityMessageDetailed extends BaseActivity {
    Context context;
    private XTitleBar titleBar;
    /**
     * Starts as the intent extra and is replaced by the parsed server copy when the server answers
     * with code "0". initLayout dereferences it, so the extra is required.
     */
    MessageListBean message;
    LoadingDialog loadingDialog;
    TextView titleView;
    TextView timeView;
    TextView contentView;
    final String tag = ActivityMessageDetailed.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detailed);
        context = this;
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, and initLayout reads
        // message.name right away.
        message = (MessageListBean) intent.getSerializableExtra("MessageListBean");
        initLayout();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar) findViewById(R.id.personal_module_message_bar);
        titleBar.setMidddleText(message.name);
        titleBar.createActivityBackImageView(this);

        titleView = (TextView) findViewById(R.id.tv_message_list_item_title);
        timeView = (TextView) findViewById(R.id.tv_message_list_item_time);
        contentView = (TextView) findViewById(R.id.tv_message_list_item_content);

        titleView.setText(message.name);
        timeView.setText(message.createdon);
        contentView.setText(message.content);

        httpVisit = new BaseHttpVisit(context);
        httpVisit.setListener(this);
        // Must exist before requestMessageInfo, because the handler's onStart shows it.
        loadingDialog = new LoadingDialog(context, "正在加载数据，请稍候...");
        requestMessageInfo();
    }


    /**
     * Builds the request from the stored "custId" and "account" preferences, the message id and
     * the current time in milliseconds as a decimal string.
     */
    private void requestMessageInfo() {
        RequestParams queryParams = new RequestParams();
        String userId = PreferenceHelper.getString(context, "custId");
        queryParams.put("userId", userId);
        String account  = PreferenceHelper.getString(context, "account");
        queryParams.put("account", account);
        queryParams.put("messageId", message.messageId);
        String timestamp = System.currentTimeMillis() + "";
        queryParams.put("timestamp", timestamp);
        // The digest input is the four values joined with "||" plus a fixed trailing segment. Only
        // characters 12 through 19 (eight characters) are sent, so the digest must be at least 20
        // characters long or substring throws.
        String sign = HashUtils.toHexDigest(userId + "||" + account + "||" + message.messageId + "||" + timestamp + "||YOUR_SIGN_SECRET");
        queryParams.put("sign", sign.substring(12, 20));
        // The handler holds this activity and updates its dialog, fields and views from the
        // response callbacks.
        HttpUtil.postParams(context, "http://203.0.113.10:3038/wowifi/wifi/getMessageInfo.json", queryParams, new DetailResponseHandler(this));
    }


    @Override
    public void visitSuccess(String success, int... args) {
        try {
            // args[0] identifies the request, and only 0 is handled, so callers must pass at least
            // one value.
            switch (args[0]) {
                case 0:
                    QueryUserMessagesBean queryMessagesBean = JsonUtils.fromJson(success, QueryUserMessagesBean.class);
                    // A retflag of "0" means success and shows nothing. Otherwise the server's
                    // reason is toasted, or a fixed fallback text when the reason is empty.
                    if (!"0".equals(queryMessagesBean.head.retflag)) {
                        if (!TextUtils.isEmpty(queryMessagesBean.head.reason)) {
                            ToastUtil.showToast(context, queryMessagesBean.head.reason);
                        } else {
                            ToastUtil.showToast(context, "获取失败，请稍候重试！");
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
