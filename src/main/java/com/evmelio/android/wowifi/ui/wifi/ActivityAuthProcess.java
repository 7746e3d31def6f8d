/*
 * Runs portal Wi-Fi authentication for the SSID passed in the intent and shows its progress as
 * numbered step messages posted to a Handler, whose callback is an AuthStatusHandler built on this
 * activity. Each resume calls startAuthFlow. When the stored "vnoCode" is "APP", it first sends a
 * wifiActiveService request and checks the portal only after an accepted reply; otherwise it asks
 * PortalAuthHelper to check the portal directly. Server replies come back through visitSuccess and
 * visitError, keyed by operation type: 0 for login, 1 for activation, 2 for qryVnoInfo.
 * PortalAuthHelper reports through onAuthPassed and onAuthFailed, which record the outcome in the
 * "authProcess" and "isContinueAuthProcess" preferences.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.find.FindAdTracker;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.WifiActiveServiceBodyBean;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityUpdateDeviceNumber;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityFlowRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.ui.wifi.bean.WifiActiveServiceBean;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.woyun.android.stepsview.StepsView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityAuthProcess extends BaseActivity implements View.OnClickListener, BaseHttpVisit.HttpCallBackListener, BaseNewHttpVisit.VisitListener, PortalAuthHelper.PortalAuthListener {

    /**
     * Static, so one value is shared by every instance and outlives the activity; the shown code
     * only ever sets it to false, in finishWithResult.
     */
    public static boolean sAuthPageActive = true;
    public static String sStatusCode = "1";
    /**
     * Set to this in initLayout and used for the preferences, the dialogs and the helper.
     */
    Context activityContext;

    /*
    标题栏
     */
    private XTitleBar titleBar;

    /**
     * 整个步骤视图控件
     */
    StepsView stepsView;

    /**
     * 获取账号界面
     */
    LinearLayout getAccountLayout;
    TextView getAccountResult;
    Button getAccountButton;
    /**
     * 认证界面
     */
    RelativeLayout portalAuthLayout;//portal认证
    TextView portalAuthResult;
    Button portalAuthButton;

    /***
     * 流程处理器
     */
    private Handler handler;

    /**
     * loading
     */
    private LoadingDialog loadingDialog;
    private DefaultDialog defaultDialog;

    /***
     * 管理器
     */
    private PortalAuthHelper authHelper;

    /***
     * 上网认证
     */
    boolean authEnabled = true;

    /***
     * 消息及变量
     */
    private final int MSG_STEP_0 = 0;
    /**
     * Values passed as Message.what to the handler, which dispatches them in AuthStatusHandler.
     * Here step 0 starts a flow, step 2 precedes a portal check, step 13 marks a pass, and steps
     * 11, 1 and 14 mark failure types 1, 2 and 3.
     */
    private final int MSG_STEP_1 = 1;
    private final int MSG_STEP_2 = 2;
    private final int MSG_STEP_3 = 3;
    private final int MSG_STEP_4 = 4;
    private final int MSG_STEP_5 = 5;
    private final int MSG_STEP_6 = 6;
    private final int MSG_STEP_7 = 7;
    private final int MSG_STEP_8 = 8;
    private final int MSG_STEP_9 = 9;
    private final int MSG_STEP_10 = 10;
    private final int MSG_STEP_11 = 11;
    private final int MSG_STEP_12 = 12;
    private final int MSG_STEP_13 = 13;
    private final int MSG_STEP_14 = 14;

    /*联网******************************************************/
    public boolean isSpeedLimited = false;
    FindAdTracker actionDispatcher = new FindAdTracker();
    /*联网******************************************************/
    public String statusMessage = "";

    /**
     * Read from the "ssid" intent extra, which is null when the extra is absent; used for the
     * title and saved to preferences.
     */
    private String ssid = "";
    /**
     * Server error codes mapped to display text. Three local keys are also used: "-2" by visitError
     * for timeouts, "-1" by visitSuccess for a reply it cannot read, and "500" as the generic
     * fallback in onAuthFailed.
     */
    private Map<String, String> errorMessages = new HashMap<String, String>();

    /**
     * Texts for the activation reply's retflag, looked up only when that reply is not accepted; an
     * unknown flag gives null, which onAuthFailed swaps for the "500" text.
     */
    private Map<String, String> activeMessages = new HashMap<String, String>();

    /**
     * 认证状态处理
     */
    private Handler.Callback handlerCallback = new AuthStatusHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_process);

        // Must run before onResume, because startAuthFlow needs handler, loadingDialog and
        // authHelper.
        initLayout();
    }


    /**
     * 初始化
     */
    @Override
    protected void initLayout() {

        activityContext = this;

        ssid = getIntent().getStringExtra("ssid");
        loadingDialog = new LoadingDialog(activityContext, this.getString(R.string.text_auth_progress_wait));
        // Created on the UI thread without an explicit Looper, so every step message and delayed
        // task runs on the main thread.
        handler = new Handler(handlerCallback);

        authHelper = new PortalAuthHelper(activityContext);
        // Registers this activity as the listener, so the helper's results arrive in onAuthPassed
        // and onAuthFailed.
        authHelper.setListener(this);
        authHelper.setApiClient(httpManager);

        PreferenceHelper.putString(this, "ssid", this.ssid);

        titleBar = (XTitleBar) findViewById(R.id.activity_auth_process_navigation_bar);
        titleBar.setMidddleText(ssid);
        // The back arrow ends the page the same way as the back key, with a false result.
        titleBar.createActivityBackImageView(this, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishWithResult(false);
            }
        });
        stepsView = (StepsView) findViewById(R.id.activity_auth_process_stepsView);
        // Three step labels, with the grey and main default colors passed to the view.
        stepsView.a(new String[]{"获取账号", "检测账号", "上网认证"}).c(getResources().getColor(R.color.grey))
                .a(getResources().getColor(R.color.main_default_color))
                .b(getResources().getColor(R.color.main_default_color)).a();

        getAccountLayout = (LinearLayout) findViewById(R.id.activity_auth_process_get_account);
        getAccountResult = (TextView) findViewById(R.id.activity_auth_process_get_account_result);
        getAccountButton = (Button) findViewById(R.id.activity_auth_process_get_account_btn);
        // In the shown code, only the get-account button is wired to this activity's onClick.
        getAccountButton.setOnClickListener(this);

        portalAuthLayout = (RelativeLayout) findViewById(R.id.activity_auth_process_portal_auth);
        portalAuthResult = (TextView) findViewById(R.id.activity_auth_process_portal_auth_result);
        portalAuthButton = (Button) findViewById(R.id.activity_auth_process_portal_auth_btn);

        // "-2", "-1" and "500" are local keys. The WBOSS codes are the values of "error" in the login
        // reply.
        errorMessages.put("-2", "\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
        errorMessages.put("-1", "\u670d\u52a1\u5668\u5f02\u5e38");
        errorMessages.put("0", "\u8ba4\u8bc1\u6210\u529f");
        errorMessages.put("500", "\u8ba4\u8bc1\u5931\u8d25");
        errorMessages.put("WBOSS-00-0021", "\u8d26\u53f7\u4e0d\u5b58\u5728");
        errorMessages.put("WBOSS-01-0011", "\u8bf7\u4f7f\u7528\u539f\u6709\u7ec8\u7aef\u767b\u5f55");
        errorMessages.put("WBOSS-01-0016", "\u5957\u9910\u5df2\u5230\u671f");
        errorMessages.put("WBOSS-01-0028", "\u5bc6\u7801\u9519\u8bef");
        errorMessages.put("WBOSS-02-0046", "\u9650\u5236\u63a5\u5165");
        errorMessages.put("WBOSS-02-0047", "\u6388\u6743\u5931\u8d25");
        errorMessages.put("WBOSS-04-0001", "\u5bc6\u7801\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6");
        errorMessages.put("WBOSS-01-0020", "\u8d85\u8fc7\u8bbf\u95ee\u4eba\u6570");
        errorMessages.put("WBOSS-00-0030", "\u7f51\u7edc\u5fd9\uff0c\u8bf7\u91cd\u8bd5");
        errorMessages.put("WBOSS-01-0017", "\u7f51\u7edc\u5fd9\uff0c\u8bf7\u91cd\u8bd5");
        errorMessages.put("WBOSS-01-0019", "\u5e10\u6237\u8d85\u8fc7\u7ed1\u5b9a\u6570");
        errorMessages.put("WBOSS-01-0030", "\u5e10\u6237\u7ed1\u5b9a\u6570\u91cf\u8fc7\u591a");
        errorMessages.put("WBOSS-00-0032", "\u63a5\u5165\u534f\u8bae\u6216\u7b56\u7565\u9519\u8bef");
        errorMessages.put("WBOSS-01-0021", "\u627e\u4e0d\u5230\u5bf9\u5e94\u7684AC\u914d\u7f6e");

        // "WBOSS-00-0032" is in both maps; the activation reply treats that code as accepted, so
        // it does not fail through this map.
        activeMessages.put("WBOSS-00-0032", "\u7528\u6237\u5df2\u6fc0\u6d3b");
        activeMessages.put("WBOSS-00-0003", "\u5ba2\u6237\u4fe1\u606f\u4e0d\u5b58\u5728");
        activeMessages.put("WBOSS-00-0022", "\u53c2\u6570\u5f02\u5e38");


    }


    @Override
    public void onClick(View v) {

        // The base class gets the click first; the switch below handles only this page's buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_auth_process_get_account_btn:
                this.authEnabled = true;
                // Restarts the whole flow from step 0 with authentication enabled.
                this.startAuthFlow();

                break;
            case R.id.activity_auth_process_check_account_bind_btn:
            case R.id.activity_auth_process_check_account_valid_btn:
            case R.id.activity_auth_process_check_account_domain_btn:
                // All three check-account buttons dial the same service number.
                callService();
                break;
            case R.id.activity_auth_process_check_account_duration_btn:
                this.startActivity(this.createIntent(ActivityFlowRecharge.class));
                // Opens the flow recharge screen and closes this page, so no result is set here.
                ActivityAuthProcess.this.finish();
                break;

            default:
                break;
        }
    }


    /**
     * Dials the fixed service number. Where runtime permission applies and CALL_PHONE is not
     * granted, it only requests the permission, and the call happens later in
     * onRequestPermissionsResult.
     */
    final void callService() {

        if (DeviceUtil.needsRuntimePermission()) {
            //添加权限查询
            if (ContextCompat.checkSelfPermission(ActivityAuthProcess.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                DeviceUtil.callPhone("4000000000", ActivityAuthProcess.this);

            }
        } else {
            DeviceUtil.callPhone("4000000000", ActivityAuthProcess.this);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 申请拨打电话权限
        if (requestCode == 1) {
            // 申请成功
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DeviceUtil.callPhone("4000000000", ActivityAuthProcess.this);
            } else {
                ToastUtil.showToast(this, "\u7535\u8bdd\u6743\u9650\u672a\u5f00\u542f", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 is Activity.RESULT_CANCELED, so cancelled children leave authEnabled
        // unchanged.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {

            case 1:
                if (data != null) {
                    // The "result" extra is read as a string. Only "false" disables
                    // authentication; any other value enables it, and missing data leaves it
                    // unchanged.
                    if (data.getStringExtra("result").equals("false")) {
                        this.authEnabled = false;
                    } else {
                        this.authEnabled = true;
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        com.umeng.a.g.a("ActivityAuthProcess");
        com.umeng.a.g.b(this);

        // Runs on every resume, so coming back from the dialer, recharge or unbind screens
        // authenticates again.
        this.startAuthFlow();
    }

    /**
     * 开始认证
     */
    final void startAuthFlow() {
        // Step 0 is posted before the loading dialog appears, so each restart is shown from the
        // first step.
        handler.sendMessage(Message.obtain(handler, MSG_STEP_0));
        if (loadingDialog != null) loadingDialog.showLoading();
        String vnoCode = PreferenceHelper.getString2(this, "vnoCode");
        // Example: a stored code of "APP" sends the activation request. Any other value, null
        // included, posts step 2 and checks the portal at once.
        if ("APP".equals(vnoCode)) {//联网


            WifiActiveServiceBodyBean bodyBean = new WifiActiveServiceBodyBean();
            bodyBean.custcode = PreferenceHelper.getString2(this, "custCode");
            bodyBean.ssid = ssid;

            // Operation type 1 sends the reply to case 1 of visitSuccess or visitError.
            httpVisit.sendRequestWithVnoCode("wifiActiveService", bodyBean, -1, 1, false);

            // Preset to the same text as the "-1" entry, so it stands until a later reply
            // overwrites it.
            statusMessage = "\u670d\u52a1\u5668\u5f02\u5e38";

        } else {

            handler.sendMessage(Message.obtain(handler, MSG_STEP_2));

            authHelper.checkPortal();
        }

    }

    @Override
    protected void onPause() {

        super.onPause();
        com.umeng.a.g.b("ActivityAuthProcess");
        com.umeng.a.g.a(this);
    }

    /**
     * 认证成功
     */
    @Override
    public void onAuthPassed() {
        statusMessage = "\u8ba4\u8bc1\u6210\u529f\uff01";
        Log.i("ActivityAuthProcess.onAuthSuccess", "------------->认证成功");
        PreferenceHelper.putBoolean(activityContext, "authProcess", true);
        PreferenceHelper.putBoolean(activityContext, "isContinueAuthProcess", false);
        handler.sendMessage(Message.obtain(handler, MSG_STEP_13));

        if (!PreferenceHelper.getBoolean2(activityContext, "authStart")) {

            PreferenceHelper.putBoolean(activityContext, "authStart", true);
            AuthFinishTask authFinishTask = new AuthFinishTask(this);
            // Delayed 1500 ms on the same handler, so the task runs after step 13 has been
            // handled.
            this.handler.postDelayed(authFinishTask, 1500L);

        }
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * 如果认证失败
     */
    @Override
    public void onAuthFailed(int errorType, String errorMessage) {

        Log.i("ActivityAuthProcess.onAuthFailed", "------------->认证失败");
        statusMessage = "\u8ba4\u8bc1\u5931\u8d25\uff01";
        String tip = null;
        if (TextUtils.isEmpty(errorMessage)) {
            tip = errorMessages.get("500");
        } else {
            tip = errorMessage;
        }
        if (errorType == 1) {
            handler.sendMessage(Message.obtain(handler, MSG_STEP_11, tip));

        } else if (errorType == 2) {
            handler.sendMessage(Message.obtain(handler, MSG_STEP_1, tip));
        } else if (errorType == 3) {
            handler.sendMessage(Message.obtain(handler, MSG_STEP_14, tip));
        }
        PreferenceHelper.putBoolean(activityContext, "authProcess", false);
        PreferenceHelper.putBoolean(activityContext, "isContinueAuthProcess", false);
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }


    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    /**
     * Step 13 (auth passed, shown in the given result view): the page's result becomes a success.
     */
    void currentActivityForSimple(TextView resultView) {
        Intent data = new Intent();
        data.putExtra("result", true);
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * Always returns RESULT_OK; callers must read the boolean "result" extra to tell success from
     * failure.
     */
    private void finishWithResult(boolean authenticated) {
        Intent data = new Intent();
        data.putExtra("result", authenticated);
        this.setResult(Activity.RESULT_OK, data);

        // Cleared before finish, so other code reading the static flag sees the page as gone.
        sAuthPageActive = false;
        this.finish();
    }

    /**
     * The view must sit in a RelativeLayout, or the cast throws ClassCastException. The rule is
     * added to the existing ones.
     */
    private void alignParentRight(View relativeLayout) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * The same precondition as alignParentRight: the view's params must be
     * RelativeLayout.LayoutParams; the view is placed left of the view with id.
     */
    private void alignLeftOf(View relativeLayout, int id) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, id);
        relativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * 访问成功返回，key:response，操作模式，由调用者设置。
     */
    @Override
    public void visitSuccess(String response, int... operationType) {
        try {
            switch (operationType[0]) {
                case 0:
                    if (loadingDialog != null) {
                        loadingDialog.dismissLoading();
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // The helper gets the raw error code before this method branches on it.
                    authHelper.submitLogin(jsonObject.getString("error"));
                    if ("0".equals(jsonObject.getString("error"))) {
                        JSONObject jsonResObj = jsonObject.getJSONObject("res");

                        if ("T".equals(jsonResObj.getString("isSpeedLimit"))) {
                            isSpeedLimited = true;
                        } else if ("F".equals(jsonResObj.getString("isSpeedLimit"))) {
                            isSpeedLimited = false;
                        }
                        // The action is reported only when it is present, not JSON null and not
                        // empty.
                        if ((!jsonResObj.isNull("action")) && (jsonResObj.getString("action") != null) && (!jsonResObj.getString("action").equals(""))) {
                            actionDispatcher.reportAdUrl(context, jsonResObj.getString("action"));
                        }
                        this.onAuthPassed();
                    } else if ("WBOSS-01-0028".equals(jsonObject.getString("error")) || "WBOSS-04-0001".equals(jsonObject.getString("error")) || "WBOSS-00-0021".equals(jsonObject.getString("error"))) {//密码错误
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_3, errorMessages.get(jsonObject.getString("error"))));
                        this.onAuthFailed(1, errorMessages.get(jsonObject.getString("error")));
                        statusMessage = "\u5bc6\u7801\u9519\u8bef\uff0c\u5bc6\u7801\u5931\u6548";
                    } else if ("WBOSS-01-0011".equals(jsonObject.getString("error")) || "WBOSS-01-0030".equals(jsonObject.getString("error")) || "WBOSS-01-0017".equals(jsonObject.getString("error")) || "WBOSS-00-0030".equals(jsonObject.getString("error"))) {//设备不正确



                        handler.sendMessage(Message.obtain(handler, MSG_STEP_2));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_4));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_5, errorMessages.get(jsonObject.getString("error"))));
                        this.onAuthFailed(1, errorMessages.get(jsonObject.getString("error")));
                        // Kept in a field so the anonymous button listeners can dismiss it.
                        defaultDialog = new DefaultDialog(ActivityAuthProcess.this,
                                R.style.XDialog,
                                "\u8bf7\u4f7f\u7528\u539f\u6709\u7ec8\u7aef\u4e0a\u7f51",
                                "\u53bb\u89e3\u7ed1",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        defaultDialog.dismiss();
                                        Intent intent = new Intent(context,
                                                ActivityUpdateDeviceNumber.class);
                                        startActivity(intent);
                                    }
                                },
                                "\u53d6\u6d88",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        defaultDialog.dismiss();
                                    }
                                });
                        defaultDialog.show();
                        statusMessage = "\u8bbe\u5907\u4e0d\u6b63\u786e";
                    } else if ("WBOSS-02-0047".equals(jsonObject.getString("error")) || "WBOSS-02-0046".equals(jsonObject.getString("error"))) {

                        handler.sendMessage(Message.obtain(handler, MSG_STEP_2));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_4));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_6));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_7, errorMessages.get(jsonObject.getString("error"))));
                        this.onAuthFailed(1, errorMessages.get(jsonObject.getString("error")));
                        statusMessage = "\u9650\u5236\u63a5\u5165,\u6388\u6743\u5931\u8d25";
                    } else if ("WBOSS-01-0016".equals(jsonObject.getString("error"))) {//套餐到期

                        handler.sendMessage(Message.obtain(handler, MSG_STEP_2));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_4));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_6));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_8));
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_9, errorMessages.get(jsonObject.getString("error"))));
                        this.onAuthFailed(3, errorMessages.get(jsonObject.getString("error")));
                        statusMessage = "\u5546\u54c1\u5957\u9910\u5df2\u5230\u671f";

                    } else {
                        // Any other code falls back to the "500" text. For example,
                        // "WBOSS-01-0019" has its own entry in errorMessages but still shows the
                        // generic failure here.
                        this.onAuthFailed(1, errorMessages.get("500"));
                    }

                    break;
                case 1:
                    WifiActiveServiceBean activeServiceBean = JsonUtils.fromJson(response, WifiActiveServiceBean.class);
                    // Both "0" and "WBOSS-00-0032" go on to the portal check, but only "0" saves
                    // the returned vnocode. If that code is not "APP", the next startAuthFlow
                    // skips activation.
                    if ("WBOSS-00-0032".equals(activeServiceBean.head.retflag) || "0".equals(activeServiceBean.head.retflag)) {
                        handler.sendMessage(Message.obtain(handler, MSG_STEP_2));
                        if ("0".equals(activeServiceBean.head.retflag)) {
                            PreferenceHelper.putString(context, "vnoCode", activeServiceBean.body.vnocode);
                        }
                        authHelper.checkPortal();
                    } else {
                        this.onAuthFailed(2, activeMessages.get(activeServiceBean.head.retflag));
                    }
                    break;

                case 2:
                    // A qryVnoInfo reply, sent by AuthRechargeListener. On retflag "0",
                    // BusinessMode "B06" opens ActivityContactRecharge with the bean and keeps
                    // this page; any other mode, null included, opens MainActivity and finishes.
                    HeadBean headBean = JsonUtils.fromJson(response, HeadBean.class);
                    if ("0".equals(headBean.head.retflag)) {
                        QryVnoInfoBean qryVnoInfoBean = JsonUtils.fromJson(response, QryVnoInfoBean.class);
                        if (qryVnoInfoBean.body.BusinessMode == null || !"B06".equals(qryVnoInfoBean.body.BusinessMode)) {
                            startActivity(this.createIntent(MainActivity.class));
                            finish();
                        } else {
                            Intent intent = new Intent(this, ActivityContactRecharge.class);
                            intent.putExtra("qryVnoInfoBean", qryVnoInfoBean);
                            startActivity(intent);
                        }


                    } else {
                        // A failed query shows the server's reason when there is one, or a fixed
                        // message otherwise.
                        if (!TextUtils.isEmpty(headBean.head.reason)) {
                            ToastUtil.showToast(this, headBean.head.reason);
                        } else
                            ToastUtil.showToast(this, "\u83b7\u53d6WIFI\u5957\u9910\u5931\u8d25,\u8bf7\u5237\u65b0\u91cd\u8bd5", Toast.LENGTH_LONG);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The length check stops an empty operationType array, whose read above threw, from
            // failing a second time here.
            if (operationType.length > 0 && (operationType[0] == 0 || operationType[0] == 1)) {
                this.onAuthFailed(2, errorMessages.get("-1"));
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the loading dialog does not outlive the activity window.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        super.onDestroy();
    }

    @Override
    public void visitError(int... operationType) {

        switch (operationType[0]) {
            case 0:
            case 1:
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                PreferenceHelper.putBoolean(activityContext, "authProcess", false);
                PreferenceHelper.putBoolean(activityContext, "isContinueAuthProcess", false);
                handler.sendMessage(Message.obtain(handler, MSG_STEP_1, errorMessages.get("-2")));
                break;

            default:
                break;
        }


    }

}
