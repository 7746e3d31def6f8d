/*
 * Runs phone-number sign-up. The code button first asks the server whether the number is taken,
 * and only a reply with retflag WBOSS-00-0021 leads to the SMS code request; a successful SMS
 * reply starts a countdown. The confirm button checks every field in order, stops at the first
 * failure with a toast, then sends the registration request with the password encrypted. All three
 * server replies come back through visitSuccess, told apart by the integer tag in args[0]. The
 * phone saved under regPhone ties the submitted number to the one a code was requested for, and an
 * SMS content observer can fill the code field once READ_SMS is granted where needed.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.bean.MsmBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.RegisterBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.SendMsgBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.UserExistsBodyBean;
import com.evmelio.android.wowifi.util.AppConstants;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.util.sms.SmsCodeObserver;
import com.evmelio.android.wowifi.ui.my.loginout.logic.Login;
import com.evmelio.android.wowifi.ui.my.loginout.logic.Login.LoginListener;
import com.evmelio.android.wowifi.widget.XPasswordLayout;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import org.json.JSONException;

/**
 * Description: 用户注册页面
 */
public class ActivityRegister extends BaseActivity implements LoginListener
{
    private static final String TAG = ActivityRegister.class.getSimpleName();
    private DefaultDialog dialog;
    private Context context;
    /**
     * Trimmed copies of the inputs, refreshed on each click; checkUserExists and sendVcode read
     * phone from this field, not from the input, so they see the number from the last click.
     */
    private String  phone         = "";
    private String  email         = "";
    private String  password      = "";
    private String  passwordAgain = "";
    private String  vcode         = "";
    private XTitleBar titleBar;
    private EditText phoneInput;
    private EditText vcodeInput;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private XPasswordLayout passwordLayout;
    private XPasswordLayout passwordAgainLayout;
    Button vcodeButton;
    private Button          confirmButton;
    private Handler         handler;
    private CheckBox        protocolCheck;
    private TextView        protocolText;
    private Login           registerLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        context = this;

        initLayout();
    }

    @Override
    protected void initLayout()
    {
        // httpVisit must exist before any click, since both button paths use it; with this
        // activity as its listener, replies arrive in visitSuccess.
        httpVisit = new BaseHttpVisit(context);
        httpVisit.setListener(this);

        // The handler is built before the observer because the observer is given it. The observer
        // watches the SMS URI with descendants included (true) and stays registered until
        // onDestroy.
        handler = new Handler(new RegisterHandlerCallback(this));
        smsObserver = new SmsCodeObserver(context, handler, AppConstants.smsUri);
        getContentResolver().registerContentObserver(AppConstants.smsUri, true, smsObserver);

        // With this activity as its LoginListener, registerLogic's success report lands in
        // onLoginSuccess, which closes the screen.
        registerLogic = new Login(this);
        registerLogic.setListener(this);

        titleBar = findViewById(R.id.personal_module_register_navigation_bar);
        titleBar.createActivityBackImageView(this);
        titleBar.setMidddleText(getString(R.string.login_link_register));

        phoneInput = findViewById(R.id.personal_module_register_id_input);
        vcodeInput = findViewById(R.id.personal_module_register_vcode_input);
        emailInput = findViewById(R.id.personal_module_register_email_input);
        protocolCheck = findViewById(R.id.protocol_check);
        protocolText = findViewById(R.id.protocol_txt);
        protocolText.setText(getString(R.string.personal_module_register_protocol, getString(R.string.protocol_title)));

        passwordLayout = findViewById(R.id.personal_module_register_password_input);
        passwordAgainLayout = findViewById(R.id.personal_module_register_password_input_again);
        // The raw EditTexts are pulled out of the password layouts so onClick can read their text
        // like the other inputs.
        passwordInput = passwordLayout.getPasswordEdit();
        passwordAgainInput = passwordAgainLayout.getPasswordEdit();

        vcodeButton = findViewById(R.id.personal_module_register_get_vcode);
        vcodeButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.personal_module_register_confirm_button);
        confirmButton.setOnClickListener(this);
        // All three clickable views route to onClick, which tells them apart by view id.
        protocolText.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        com.umeng.a.g.a("ActivityRegister");
        com.umeng.a.g.b(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        com.umeng.a.g.b("ActivityRegister");
        com.umeng.a.g.a(ActivityRegister.this);
    }

    @Override
    protected void onDestroy()
    {
        if (smsObserver != null)
        {
            // Unregistering releases the observer from the content resolver, which would otherwise
            // keep it, and through it this activity, alive after the screen is gone.
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        if (downTimer != null)
        {
            // Cancelling stops a running countdown from ticking after the activity is destroyed.
            downTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        switch (view.getId())
        {
            case R.id.personal_module_register_get_vcode:
                // Only the phone is read on this path; the other fields are read again on confirm.
                phone = phoneInput.getText().toString().trim();
                if (!DeviceUtil.isNetworkAvailable(context))
                {
                    dialog = new DefaultDialog(context, getString(R.string.no_network), "确定", null);
                    dialog.show();
                    return;
                }
                if (TextUtils.isEmpty(phone))
                {
                    ToastUtil.showToast(context, "请输入手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                if (!CommonUtils.isMobileNumber(phone))
                {
                    ToastUtil.showToast(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                // The number is stored before the existence check answers. Confirm later requires
                // the submitted phone to equal this stored value.
                PreferenceHelper.putString(context, "regPhone", phone);
                // Starts the chain: the existence reply (tag -2) may call sendVcode, whose reply
                // (tag -1) may start the countdown.
                checkUserExists();
                break;
            case R.id.protocol_txt:
                startActivity(createIntent(ActivityProtocol.class));
                break;
            case R.id.personal_module_register_confirm_button:
                phone = phoneInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                passwordAgain = passwordAgainInput.getText().toString().trim();
                vcode = vcodeInput.getText().toString().trim();
                if (!DeviceUtil.isNetworkAvailable(context))
                {
                    dialog = new DefaultDialog(context, getString(R.string.no_network), "确定", null);
                    dialog.show();
                    return;
                }
                if (phone.equals(""))
                {
                    ToastUtil.showToast(context, "手机号码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (!CommonUtils.isMobileNumber(phone))
                {
                    ToastUtil.showToast(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                if (vcode.equals(""))
                {
                    ToastUtil.showToast(context, "验证码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // Email is optional: an empty value passes, a non-empty one must pass isEmail. For
                // example "" shows no toast, while "abc" shows the bad-email toast.
                if (!CommonUtils.isEmail(email)&&!TextUtils.isEmpty(email))
                {
                    ToastUtil.showToast(context, "请输入正确的邮箱", Toast.LENGTH_SHORT);
                    return;
                }
                if (password.equals(""))
                {
                    ToastUtil.showToast(context, "密码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // The password is checked with matchesUserId, and the toast names the allowed
                // form: 6 to 20 letters, digits, @, _ or dots.
                if (!CommonUtils.matchesUserId(password))
                {
                    ToastUtil.showToast(context, "请输入由6-20位字母、数字、@、_、.组成的密码", Toast.LENGTH_SHORT);
                    return;
                }
                if (passwordAgain.equals(""))
                {
                    ToastUtil.showToast(context, "再次输入密码为空", Toast.LENGTH_SHORT);
                    return;
                }
                // Both values were trimmed, so "abc123 " and "abc123" count as equal.
                if (!password.equals(passwordAgain))
                {
                    ToastUtil.showToast(context, "两次输入的密码不一致", Toast.LENGTH_SHORT);
                    return;
                }
                if (!protocolCheck.isChecked())
                {
                    ToastUtil.showToast(context, getString(R.string.personal_module_register_protocol_hint), Toast.LENGTH_LONG);
                    return;
                }
                // If regPhone holds another number, for example a code was requested for one phone
                // and the field was then edited, the request is blocked with the wrong-code toast.
                if (!PreferenceHelper.getString(context,
                        "regPhone").equals(phone))
                {
                    ToastUtil.showToast(context, "验证码不正确，请输入正确的验证码");
                    return;
                }
                // custCode and mobilePhone both carry the phone. Only the password is encrypted;
                // the email goes as typed and may be empty.
                RegisterBodyBean bodyBean = new RegisterBodyBean();
                bodyBean.custCode = phone;
                bodyBean.mobilePhone = phone;
                bodyBean.validCode = vcode;
                bodyBean.pass = TripleDesCipher.encrypt(password);
                bodyBean.mailAddr = email;
                // The final 0 is the tag that returns in args[0] and selects the registration
                // branch of visitSuccess; R.string.being_register is passed along as a string
                // resource id.
                httpVisit.sendRequest("reg",
                        "APP",
                        bodyBean,
                        R.string.being_register,
                        0);
        }
    }

    private void checkUserExists()
    {
        // Builds the existence query from the phone field set by the last code-button click.
        UserExistsBodyBean bodyBean = httpVisit.createUserExistsBody(phone);
        httpVisit.queryUserExists(bodyBean);
    }
    private void sendVcode()
    {
        SendMsgBodyBean bodyBean = httpVisit.createSendMsgBody(phone, "1");
        httpVisit.sendMsg(bodyBean);
    }

    @Override
    public void onLoginSuccess()
    {
        finish();
    }

    private BaseHttpVisit httpVisit;

    /**
     * 开始执行倒计时
     */
    private RegisterCountDownTimer downTimer;

    /**
     * Runs after a successful SMS reply. Cancelling any existing timer first keeps only one
     * running, so a second successful request restarts the count from 60000 with a 1000 step.
     */
    public void startCountdown()
    {
        if (downTimer != null)
        {
            downTimer.cancel();
        }
        downTimer = new RegisterCountDownTimer(this, 60000, 1000);
        downTimer.start();
    }

    private SmsCodeObserver smsObserver;

    /**
     * Fills the code field with the observer's code. Where runtime permission is needed and
     * READ_SMS is missing, it requests the permission with code 1 instead, and
     * handlePermissionResult does the fill once it is granted.
     */
    public void autoFillVcode()
    {
        if (DeviceUtil.needsRuntimePermission())
        {
            // 读短信需要动态申请权限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.READ_SMS },
                        1);
            }
            else
            {
                vcodeInput.setText(smsObserver.getVerifyCode());
            }
        }
        else
        {
            vcodeInput.setText(smsObserver.getVerifyCode());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        handlePermissionResult(requestCode, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults)
    {

        if (requestCode == 1)
        {
            // An empty grantResults, as when the request is cancelled, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                vcodeInput.setText(smsObserver.getVerifyCode());
            }
            else
            {
                ToastUtil.showToast(this, "读取短信权限已被禁用", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void visitSuccess(String result, int... args)
    {
        try
        {
        // args[0] carries the tag of the finished request. A JSONException from parsing any reply
        // is only printed, so the user sees no toast for it.
        switch (args[0])
        {
            // 检测用户是否存在
            case -2:
                HeadBean existBean = JsonUtils.fromJson(result, HeadBean.class);
                // Only retflag WBOSS-00-0021 goes on to send the code. A "0" here is reported as
                // an existing account, and any other flag gets the generic SMS-failure toast.
                if ("WBOSS-00-0021".equals(existBean.head.retflag))
                {
                    sendVcode();
                }
                else if ("0".equals(existBean.head.retflag))
                {
                    ToastUtil.showToast(context, "账号已存在");
                }
                else
                {
                    ToastUtil.showToast(context, "短信获取失败，请稍候重试！");
                }
                break;
            // 获取短信验证码
            case -1:
                MsmBean msmBean = JsonUtils.fromJson(result, MsmBean.class);
                // On "0" the countdown starts; otherwise the server's reason is shown when
                // present, else a generic failure toast.
                if ("0".equals(msmBean.head.retflag))
                {
                    startCountdown();

                    ToastUtil.showToast(context, "短信获取成功，请稍候...");
                }
                else
                {
                    if (!TextUtils.isEmpty(msmBean.head.reason))
                    {
                        ToastUtil.showToast(context, msmBean.head.reason);
                    }
                    else
                    {
                        ToastUtil.showToast(context, "短信获取失败，请稍候重试！");
                    }
                }
                break;
            // 注册
            case 0:
                HeadBean bean = JsonUtils.fromJson(result, HeadBean.class);
                if ("0".equals(bean.head.retflag))
                {
                    ToastUtil.showToast(context, "注册成功");
                    // RESULT_OK is set before finish so a caller that started this screen for a
                    // result sees success; the login screen is opened as a new activity.
                    setResult(RESULT_OK);
                    startActivity(createIntent(ActivityLogin.class));
                    finish();

                }
                else
                {
                    // WBOSS-00-0030 always gets the wrong-code toast, even when a reason is
                    // present; other failures show the server's reason, else a generic toast.
                    if ("WBOSS-00-0030".equals(bean.head.retflag))
                    {
                        ToastUtil.showToast(context, "验证码不正确，请输入正确的验证码");
                    }
                    else if (!TextUtils.isEmpty(bean.head.reason))
                    {
                        ToastUtil.showToast(context, bean.head.reason);
                    }
                    else
                    {
                        ToastUtil.showToast(context, "注册失败，请稍候重试！");
                    }
                }
                break;
        }}
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
