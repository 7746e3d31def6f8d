/*
 * Collects feedback text and posts it to the server. initLayout binds the title bar, the edit box
 * and the submit button, and creates the BaseHttpVisit with this activity as its listener. onClick
 * builds and sends the request with index 0, and visitSuccess matches that index to handle the
 * reply. On success the screen closes; otherwise the server's reason or a fixed message is shown
 * as a toast.
 */
package com.evmelio.android.wowifi.ui.my.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.FeedbackBodyBean;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.TimeUtil;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.umeng.a.g;

import org.json.JSONException;

/**
 * 意见反馈
 * 
 */
public class ActivityFeedback extends BaseActivity {
    private XTitleBar titleBar;

    private EditText feedbackEdit;
    private Button submitButton;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        initLayout();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar)findViewById(R.id.personal_module_feedback_navigation_bar);
        titleBar.setMidddleText(getResources().getString(R.string.setting_feedback));
        titleBar.createActivityBackImageView(this);
        feedbackEdit = (EditText)findViewById(R.id.personal_module_feedback_text);
        submitButton = (Button)findViewById(R.id.personal_module_feedback_submit);
        // The activity itself is the click listener, so taps on the submit button reach onClick
        // below.
        submitButton.setOnClickListener(this);

        // httpVisit is inherited from BaseActivity. It must be created here, before any click
        // reaches onClick, because onClick calls it.
        httpVisit = new BaseHttpVisit(context);
        httpVisit.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        g.a("ActivityFeedback");
        g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.b("ActivityFeedback");
        g.a(this);
    }

    @Override
    public void onClick(View v) {
        // After the base handling, every click routed here runs the submit logic.
        super.onClick(v);
        // Because the text is trimmed, input made only of whitespace counts as empty: a toast is
        // shown and no request is sent.
        String content = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(context, "反馈信息不能为空");
        } else {
            FeedbackBodyBean body = new FeedbackBodyBean();
            // The contact number comes from the stored login account. createDate is the current
            // device time formatted by TimeUtil.
            body.contactNumber = PreferenceHelper.getString(context, "loginAccount");
            body.sourceType = "APP";
            body.createDate = TimeUtil.formatDateTime(System.currentTimeMillis());
            body.content = content;
            // The last argument, 0, comes back as index[0] in visitSuccess and selects the branch
            // that parses this reply.
            httpVisit.sendRequestWithVnoCode("insertFeedback", body, R.string.being_submit, 0);
        }
    }

    @Override
    public void visitSuccess(String result, int... index) {
        try {
            // Only index 0 is handled; a reply carrying any other index is ignored.
            switch (index[0]) {
                case 0:
                    HeadBean head = JsonUtils.fromJson(result, HeadBean.class);
                    // A retflag of "0" means success. Otherwise the server's reason is preferred,
                    // and the fixed retry text is shown only when the reason is empty.
                    if ("0".equals(head.head.retflag)) {
                        ToastUtil.showToast(context, "提交成功");
                        finish();
                    } else if (!TextUtils.isEmpty(head.head.reason)) {
                        ToastUtil.showToast(context, head.head.reason);
                    } else {
                        ToastUtil.showToast(context, "意见提交失败，请稍候重试！");
                    }
                    break;
            }
        } catch (JSONException e) {
            // A parse failure is only logged, so the user sees no message and the screen stays
            // open.
            e.printStackTrace();
        }
    }
}
