/*
 * Resets a forgotten password using an SMS code. initLayout registers an SMS content observer that
 * shares a Handler, fills the phone field's suggestions from saved login history, and wires two
 * buttons. The first button checks the network and the phone format, then requests a code. The
 * second checks every field, then sends the phone, the code and the new password encrypted with
 * TripleDesCipher. visitSuccess separates the replies by index: -1 parses an SMS reply and starts
 * a 60-second countdown on success, and 0 handles the reset, returning RESULT_OK and closing the
 * screen. onDestroy cancels the timer and unregisters the observer.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.bean.MsmBean;
import com.evmelio.android.wowifi.ui.main.http.bean.ForgetPwdBean;
import com.evmelio.android.wowifi.ui.main.http.bean.SendMsgBodyBean;
import com.evmelio.android.wowifi.util.AppConstants;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.util.sms.SmsCodeObserver;
import com.evmelio.android.wowifi.widget.XPasswordLayout;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.umeng.a.g;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 找回密码
 * 
 */
public class ActivityForgetPassword extends BaseActivity {
    private static final String tag = ActivityForgetPassword.class.getSimpleName();

    private XTitleBar titleBar;
    AutoCompleteTextView phoneInput;
    EditText codeInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    private XPasswordLayout passwordLayout;
    private XPasswordLayout confirmPasswordLayout;
    Button getCodeButton;
    private Button submitButton;

    String phone = "";
    String password = "";
    String confirmPassword = "";
    String validCode = "";
    Context context;
    private SmsCodeObserver smsObserver;
    private Handler handler;
    private ForgetPasswordCountDownTimer timer;

    DefaultDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        context = this;
        initLayout();
    }

    @Override
    protected void initLayout() {
        // Messages on this Handler go to a ForgetPasswordHandlerCallback that holds this activity;
        // the SMS observer is given the same Handler.
        handler = new Handler(new ForgetPasswordHandlerCallback(this));
        smsObserver = new SmsCodeObserver(context, handler, AppConstants.smsUri);
        // Passing true also reports changes to URIs below AppConstants.smsUri. The matching
        // unregister call is in onDestroy.
        getContentResolver().registerContentObserver(AppConstants.smsUri, true, smsObserver);

        Set<String> history = getPrefStringSet("user_history");
        List<String> historys = new ArrayList<>();
        // A null or empty history set leaves the list empty, so the dropdown has no suggestions.
        if (history != null && history.size() > 0) {
            for (String str : history) {
                historys.add(str);
            }
        }

        ArrayAdapter<String> arr_adapter =
            new ArrayAdapter<String>(context, R.layout.popup_window_listview_item, historys);
        titleBar = (XTitleBar)findViewById(R.id.forget_password_navigation_bar);
        titleBar.setMidddleText(getString(R.string.login_link_find_password));
        titleBar.createActivityBackImageView(this);
        phoneInput = (AutoCompleteTextView)findViewById(R.id.forget_password_id_input);
        phoneInput.setAdapter(arr_adapter);
        // Android applies a threshold of 1 whenever the value given is 0 or less.
        phoneInput.setThreshold(0);// 输入1个字符就弹出提示框
        phoneInput.setDropDownWidth(400);// 设置提示框的宽度
        phoneInput.setDropDownVerticalOffset(10);// 设置提示框与文本框的距离
        codeInput = (EditText)findViewById(R.id.forget_password_vcode_input);
        passwordLayout = (XPasswordLayout)findViewById(R.id.forget_password_password_input);
        confirmPasswordLayout = (XPasswordLayout)findViewById(R.id.forget_password_password_input_again);
        // The text fields live inside each XPasswordLayout, so both password values are read from
        // these inner edit texts.
        passwordInput = passwordLayout.getPasswordEdit();
        confirmPasswordInput = confirmPasswordLayout.getPasswordEdit();
        getCodeButton = (Button)findViewById(R.id.forget_password_get_vcode);
        getCodeButton.setOnClickListener(getCodeListener);
        submitButton = (Button)findViewById(R.id.forget_password_button);
        submitButton.setOnClickListener(submitListener);
    }

    private View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phone = phoneInput.getText().toString().trim();
            // The network is checked first. Without a connection a dialog is shown and no request
            // is sent, whatever the phone field holds.
            if (!DeviceUtil.isNetworkAvailable(context)) {
                dialog = new DefaultDialog(context, getString(R.string.no_network), "确定", null);
                dialog.showDialog();
                return;
            } else if (phone.equals("")) {
                ToastUtil.showToast(context, "手机号码不能为空", Toast.LENGTH_SHORT);
            } else {
                if (!CommonUtils.isMobileNumber(phone)) {
                    ToastUtil.showToast(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                } else {
                    // The body is built from the phone and the fixed type "3". The reply is
                    // handled in visitSuccess, and the countdown starts only when that reply
                    // reports success.
                    SendMsgBodyBean body = httpVisit.createSendMsgBody(phone, "3");
                    httpVisit.sendMsg(body);
                }
            }
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phone = phoneInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            confirmPassword = confirmPasswordInput.getText().toString().trim();
            validCode = codeInput.getText().toString().trim();
            // Checks run in a fixed order and stop at the first failure: empty phone, code and
            // password first, then phone format, password pattern, empty confirmation and
            // mismatch. For example, a phone of "abc" with a code and a password filled in gets
            // the phone-format toast before any password rule is checked.
            if (phone.equals("")) {
                ToastUtil.showToast(context, "手机号码不能为空", Toast.LENGTH_SHORT);
            } else if (validCode.equals("")) {
                ToastUtil.showToast(context, "验证码不能为空", Toast.LENGTH_SHORT);
            } else if (password.equals("")) {
                ToastUtil.showToast(context, "密码不能为空", Toast.LENGTH_SHORT);
            } else if (!CommonUtils.isMobileNumber(phone)) {
                ToastUtil.showToast(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            } else if (!CommonUtils.matchesUserId(password)) {
                ToastUtil.showToast(context, "请输入由6-20位字母、数字、@、_、.组成的密码", Toast.LENGTH_SHORT);
            } else if (confirmPassword.equals("")) {
                ToastUtil.showToast(context, "再次输入密码为空", Toast.LENGTH_SHORT);
            } else if (!password.equals(confirmPassword)) {
                ToastUtil.showToast(context, "两次输入的密码不一致", Toast.LENGTH_SHORT);
            } else {
                ForgetPwdBean body = new ForgetPwdBean();
                body.custCode = phone;
                // Only the encrypted form of the password is sent. The confirmation stays local,
                // and the code is sent as typed.
                body.newPwd = TripleDesCipher.encrypt(password);
                body.validCode = validCode;
                // The last argument, 0, is the index that visitSuccess receives for this reply and
                // uses to pick the reset branch.
                httpVisit.sendRequest("forgetPwd", "", body, -1, 0);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        g.a("ActivityForgetPassword");
        g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.b("ActivityForgetPassword");
        g.a(this);
    }

    @Override
    protected void onDestroy() {
        // The timer is created in startCountDown and the observer is registered in initLayout, so
        // both are released here. The null checks cover a countdown that was never started.
        if (timer != null) {
            timer.cancel();
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    public void autoFillSmsCode() {
        // When runtime permissions apply and READ_SMS is missing, the permission is requested, and
        // the code is filled in later by handlePermissionResult. In every other case the
        // observer's code is written straight into the field.
        if (DeviceUtil.needsRuntimePermission()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the case that handlePermissionResult checks.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
            } else {
                String code = smsObserver.getVerifyCode();
                codeInput.setText(code);
            }
        } else {
            String code = smsObserver.getVerifyCode();
            codeInput.setText(code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * 处理权限申请结果
     *
     * @param requestCode  requestCode
     * @param grantResults 授权结果
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which Android delivers when the request is
                // cancelled, is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String code = smsObserver.getVerifyCode();
                    codeInput.setText(code);
                } else {
                    ToastUtil.showToast(ActivityForgetPassword.this, "读取短信权限已被禁用", Toast.LENGTH_LONG);
                }
                break;
        }
    }

    public void startCountDown() {
        // Any running countdown is cancelled first, so a second code request restarts the count
        // instead of running two timers at once.
        if (timer != null) {
            timer.cancel();
        }
        // Runs for 60 seconds with a tick every second.
        timer = new ForgetPasswordCountDownTimer(this, 1000 * 60, 1000);
        timer.start();
    }

    @Override
    public void visitSuccess(String result, int... what) {
        try {
            // The first index value chooses the branch: -1 parses an MsmBean SMS reply, 0 parses
            // the reset reply, and any other value is ignored.
            switch (what[0]) {
                case -1:
                    /* 发送短信回调数据 */
                    MsmBean body = JsonUtils.fromJson(result, MsmBean.class);
                    // The countdown starts only when retflag is "0". On failure the server's
                    // reason is shown if present, otherwise a fixed retry message.
                    if ("0".equals(body.head.retflag)) {
                        startCountDown();
                        ToastUtil.showToast(context, "短信获取成功，请稍候...");
                    } else if (!TextUtils.isEmpty(body.head.reason)) {
                        ToastUtil.showToast(context, body.head.reason);
                    } else {
                        ToastUtil.showToast(context, "短信获取失败，请稍候重试！");
                    }
                    break;
                case 0:
                    HeadBean head = JsonUtils.fromJson(result, HeadBean.class);
                    if ("0".equals(head.head.retflag)) {
                        ToastUtil.showToast(context, "修改成功，请登录", Toast.LENGTH_SHORT);
                        // RESULT_OK is set before finish so the calling screen can tell that the
                        // password was changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(context, head.head.reason);
                    }
                    break;
            }
        } catch (JSONException e) {
            // A parse failure is only logged, so the user sees no message and stays on this
            // screen.
            e.printStackTrace();
        }
    }
}
