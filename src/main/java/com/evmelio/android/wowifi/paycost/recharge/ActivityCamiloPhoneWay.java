/*
 * Shows the payment-method screen for a phone-credit recharge package passed in the launching
 * Intent, and starts payment with the chosen method. initLayout reads the package and wires the
 * views. onClick checks one payment radio button and unchecks the other. On submit, the first
 * option opens a web payment page built from the package fields and closes this screen. The second
 * option sends a create-order request. visitSuccess turns the reply into a PayOrderBean and hands
 * it to WechatPay. The submit button is disabled while a request is pending and re-enabled when
 * the request fails or the server rejects it.
 */
package com.evmelio.android.wowifi.paycost.recharge;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.model.PayCostInfo;
import com.evmelio.android.wowifi.paycost.model.PayCostListBean;
import com.evmelio.android.wowifi.paycost.model.PayCostPair;
import com.evmelio.android.wowifi.paycost.model.PayCostSummaryBean;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.ParamBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.util.pay.PayManager;
import com.evmelio.android.wowifi.util.pay2.WechatPay;
import com.evmelio.android.wowifi.widget.XRadioButton;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.wxapi.WXPayEntryActivity;
import com.evmelio.android.wowifi.wxapi.WechatRegister;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 凯米 手机充值订单支付方式
 */

public class ActivityCamiloPhoneWay extends BaseActivity implements BaseNewHttpVisit.VisitListener, PayManager.PayCallback, WechatPay.PayCallback {
    private final String simpleName = ActivityCamiloPhoneWay.class.getSimpleName();
    private XTitleBar titleBar;
    protected BaseNewHttpVisit httpHelper;

    private LinearLayout alipayLayout, wechatLayout;
    private XRadioButton alipayButton, wechatButton;
    private CheckBox agreementBox;
    private Button submitButton;
    private TextView countView, moneyView;
    private String traffic;
    /**
     * Recharge package from the "RechargePackage" extra; code, title and price feed both the
     * display and every outgoing request.
     */
    private PayCostListBean.Item rechargePackage;
    private PayCostPair payManager;
    private PayCostInfo payCallback;
    private String moneyText;
    private WechatRegister wechatRegister;
    private PayCostSummaryBean payTracker;
    private ParamBean paramBean;
    /**
     * Order details; taken from the "payorder" extra when present, otherwise filled in by
     * visitSuccess before payByWechat reads it.
     */
    private PayOrderBean payOrder;

    private View paymentLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camilo_phone_way);
        initLayout();
    }

    @Override
    protected void initLayout() {
        // Precondition: the Intent must carry "RechargePackage" and extras, otherwise
        // rechargePackage or getExtras() is null and the dereferences below throw.
        rechargePackage  = (PayCostListBean.Item) getIntent().getSerializableExtra("RechargePackage");
        if (getIntent().hasExtra("payorder")) {
            payOrder = (PayOrderBean)getIntent().getSerializableExtra("payorder");
        }
        httpHelper = new BaseNewHttpVisit(this);
        httpHelper.setVisitListener(this);
        titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
        titleBar.setMidddleText(getString(R.string.video_order_details));
        titleBar.createActivityBackImageView(this);

        countView = (TextView) findViewById(R.id.tv_camilo_order_way_count);
        moneyView = (TextView) findViewById(R.id.tv_camilo_order_way_money);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        paymentLine = findViewById(R.id.payment_way_line);
        alipayButton = (XRadioButton) findViewById(R.id.radio_btn_alipay);
        wechatButton = (XRadioButton) findViewById(R.id.radio_btn_wechat);
        agreementBox = (CheckBox) findViewById(R.id.cb_plan_agreement);
        submitButton = (Button) findViewById(R.id.payment_way_submit);

        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The first payment option and the agreement box start checked, so a plain submit goes
        // straight to the web payment page.
        alipayButton.setChecked(true);
        agreementBox.setChecked(true);

        traffic = getIntent().getExtras().getString("traffic");
        countView.setText(rechargePackage.code + "元");
        // title must be numeric text; for example "30" parses to 30.0 before formatting, and a
        // non-numeric title throws NumberFormatException while the screen is being built.
        moneyText = CommonUtils.formatRatio(Double.parseDouble(rechargePackage.title), 1.0) + "元";
        moneyView.setText(moneyText);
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
     * Clicks on the two option rows act like a radio group: the tapped row's button is checked and
     * the other is cleared.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                alipayButton.setChecked(true);
                wechatButton.setChecked(false);
                break;

            case R.id.ll_wechat:
                alipayButton.setChecked(false);
                wechatButton.setChecked(true);
                break;
            case R.id.payment_way_submit:
                submit();
                break;
        }
    }

    /**
     * Disables the button first so repeated taps can't start a second order; only the
     * agreement-refused branch re-enables it here, and the order request relies on visitError or
     * visitSuccess to do so.
     */
    private void submit() {
        submitButton.setEnabled(false);
        if (agreementBox.isChecked()) {
            if (alipayButton.isChecked()) {
                openWebPay();
            } else if (wechatButton.isChecked()) {
                createOrder("2");
            }
        } else {
            ToastUtil.showToast(this, "未同意套餐协议");
            submitButton.setEnabled(true);
        }
    }

    /**
     * 创建充值订单
     */
    private void createOrder(String payType) {
        // Request body mirrors the web URL fields: the customer code stored under "custCode", the
        // package price as mobilePhoneB, and code and title as amount and price. visitSuccess only
        // acts on task action 0, which is the value passed here. The payType argument is not
        // placed in the body.
        HashMap<String, Object> data = new HashMap<>();
        data.put("mobilePhone", PreferenceHelper.getString2(this, "custCode"));
        data.put("mobilePhoneB", rechargePackage.price);
        data.put("businessType", "B04");
        data.put("voiceAmount", rechargePackage.code);
        data.put("voicePrice", rechargePackage.title);
        httpHelper.sendJsonRequest("http://203.0.113.10:9191/api/interface.createRechargeOrder", data, -1, 0, new boolean[0]);
    }

    /**
     * Builds a GET URL from the same package fields and opens it in ActivityWebContent. Values are
     * inserted by String.format without URL encoding.
     */
    private void openWebPay() {
        submitButton.setEnabled(false);
        String mobilePhone = PreferenceHelper.getString2(context, "custCode");
        String mobilePhoneB = rechargePackage.price;
        String businessType = "B04";
        String voiceAmount = rechargePackage.code;
        String voicePrice = rechargePackage.title;
        Intent intent = createIntent(ActivityWebContent.class);
        intent.putExtra("title", "订单支付");
        intent.putExtra("webUrl", String.format("http://203.0.113.10:9191/rechargePay/pay?mobilePhone=%s&mobilePhoneB=%s&businessType=%s&voiceAmount=%s&voicePrice=%s", mobilePhone, mobilePhoneB, businessType, voiceAmount, voicePrice));
        startActivity(intent);
        // finish() only schedules closing, so the line after it still runs.
        finish();
        submitButton.setEnabled(true);
    }

    /**
     * The static WXPayEntryActivity callback is set before pay() so a result reported there can
     * reach this activity. If WeChat reports that payment is unsupported, only a toast is shown,
     * and the button is re-enabled either way.
     */
    private void payByWechat() {
        submitButton.setEnabled(false);
        WechatPay wxPay = new WechatPay(this, payOrder);
        WXPayEntryActivity.setPayCallback(this);
        if (wxPay.isPaySupported()) {
            wxPay.pay();
        } else {
            ToastUtil.showToast(this, "当前微信版本不支持支付");
        }
        submitButton.setEnabled(true);
    }

    @Override
    public void onPaySuccess() {
        // On success, sends the "com.payrefersh.action" broadcast and closes the screen; failure
        // callbacks leave the screen as it is.
        sendBroadcast(new Intent("com.payrefersh.action"));
        finish();
    }

    @Override
    public void onPayFailure() {

    }

    @Override
    public void onWechatPaySuccess() {
        sendBroadcast(new Intent("com.payrefersh.action"));
        finish();
    }

    @Override
    public void onWechatPayFailure() {

    }

    @Override
    public void visitSuccess(String response, int... taskAction) {
        try {
            // Any other task action falls through the switch, and nothing changes.
            switch (taskAction[0]) {
                case 0:
                    JSONObject object = new JSONObject(response);
                    // The server signals success with error equal to "0"; any other value, or a
                    // missing key, leads to a failure toast.
                    if ("0".equals(object.getString("error"))) {
                        payOrder = new PayOrderBean();
                        payOrder.outTradeNo = object.getJSONObject("res").getString("outTradeNo");
                        payOrder.subject = object.getJSONObject("res").getString("subject");
                        payOrder.totalPrice = object.getJSONObject("res").getString("totalPrice");
                        payOrder.prepayid = object.getJSONObject("res").getString("prepayid");
                        // The res.param string is decrypted and parsed as JSON carrying appid,
                        // appkey and mchid. Bad ciphertext output that isn't JSON lands in the
                        // JSONException handler.
                        String temp = TripleDesCipher.decrypt(object.getJSONObject("res").getString("param"));
                        JSONObject object1 = new JSONObject(temp);
                        payOrder.appId = object1.getString("appid");
                        payOrder.wxkey = object1.getString("appkey");
                        payOrder.mchid = object1.getString("mchid");
                        // The app id is stored under "WX_APP_ID" so code elsewhere can read it
                        // back from preferences.
                        PreferenceHelper.putString(context, "WX_APP_ID", payOrder.appId);
                        // Unregisters any receiver from an earlier successful reply before
                        // registering a new one, so a repeated order leaves one registration;
                        // onDestroy releases the last.
                        if (wechatRegister != null) {
                            unregisterReceiver(wechatRegister);
                        }
                        wechatRegister = new WechatRegister();
                        IntentFilter intent = new IntentFilter();
                        intent.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
                        registerReceiver(wechatRegister, intent);
                        if (alipayButton.isChecked()) {
                            payOrder.isWifiVideo = true;
                            openWebPay();
                        } else if (wechatButton.isChecked()) {
                            payOrder.isWifiVideo = false;
                            payByWechat();
                        }
                    } else {
                        submitButton.setEnabled(true);
                        // getString throws when "msg" is absent; the catch below then shows the
                        // generic failure toast instead.
                        if (!TextUtils.isEmpty(object.getString("msg"))) {
                            ToastUtil.showToast(context, object.getString("msg"));
                        } else {
                            ToastUtil.showToast(context, "创建订单失败", Toast.LENGTH_LONG);
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            // A malformed reply re-enables the button so the user can retry.
            e.printStackTrace();
            submitButton.setEnabled(true);
            ToastUtil.showToast(context, "创建订单失败", Toast.LENGTH_LONG);
        }

    }

    @Override
    public void visitError(int... type) {
        super.visitError(type);
        submitButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        if (wechatRegister != null) {
            unregisterReceiver(wechatRegister);
        }
        super.onDestroy();
    }
}
