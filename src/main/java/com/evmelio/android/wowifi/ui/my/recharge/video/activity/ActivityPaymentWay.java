/*
 * Shows the chosen video offer with its price and lets the user pick Alipay or WeChat and confirm
 * the package agreement before paying. Alipay opens a payment web page in ActivityWebContent, with
 * the customer, SSID, offer and recharge number in the query string, and then closes this screen.
 * WeChat first sends a createOrder request. visitSuccess then decrypts the payment parameters into
 * payOrder, registers a WechatRegister receiver and calls payByWechat. The submit button stays
 * disabled while an order or payment is under way. It is re-enabled on refusal, on errors and
 * after each payment attempt.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.bean.CreateOrderBean;
import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.ui.my.bean.VideoBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.ParamBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.RechargeOrderBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.util.pay.PayManager;
import com.evmelio.android.wowifi.util.pay2.WechatPay;
import com.evmelio.android.wowifi.widget.XRadioButton;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.wxapi.WXPayEntryActivity;
import com.evmelio.android.wowifi.wxapi.WechatRegister;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Implements both payment callback interfaces. A success from either one closes the screen.
 */
public class ActivityPaymentWay extends BaseActivity implements PayManager.PayCallback, WechatPay.PayCallback {

    private final String TAG = ActivityPaymentWay.class.getSimpleName();
    private Context context;

    private XTitleBar titleBar;
    private LinearLayout llAlipay, llWechat;
    private Button btnSubmit;
    private CheckBox cb_plan_agreement;
    private TextView tvRechargePackage, tvOrderAmount;
    private View view_line;

    private XRadioButton mAlipayRadioButton;
    private XRadioButton mWechatRadioButton;

    /**
     * Offer passed in the intent extra "video". initLayout reads it at once, so the extra must be
     * present.
     */
    private VideoBean video;
    private RechargeOrderBean rechargeOrder;
    private ParamBean param;
    /**
     * Filled only by a successful order reply in visitSuccess. payByWechat reads it, so it must
     * not run before that reply.
     */
    private PayOrderBean payOrder;
    /**
     * Registered in visitSuccess and unregistered in onDestroy, or just before a replacement is
     * registered.
     */
    private WechatRegister wechatReceiver;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_payment_way);
        context = this;
        initLayout();
    }

    @Override
    protected void initLayout() {
        // Without a VideoBean under "video", the setText calls below throw a NullPointerException.
        video = (VideoBean) getIntent().getSerializableExtra("video");
        titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
        titleBar.setMidddleText(getString(R.string.video_order_details));
        titleBar.createActivityBackImageView(this);
        tvRechargePackage = (TextView) findViewById(R.id.tv_video_recharge_packages);
        tvOrderAmount = (TextView) findViewById(R.id.tv_video_order_amount);
        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        llWechat = (LinearLayout) findViewById(R.id.ll_wechat);
        view_line = findViewById(R.id.payment_way_line);
        mAlipayRadioButton = (XRadioButton) findViewById(R.id.radio_btn_alipay);
        mWechatRadioButton = (XRadioButton) findViewById(R.id.radio_btn_wechat);
        cb_plan_agreement = (CheckBox) findViewById(R.id.cb_plan_agreement);
        btnSubmit = (Button) findViewById(R.id.payment_way_submit);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Alipay and the agreement start checked, so an immediate submit goes straight to
        // payByAlipay.
        mAlipayRadioButton.setChecked(true);
        cb_plan_agreement.setChecked(true);
        tvRechargePackage.setText(video.offerName);
        // The price string is parsed as a double and passed with 100.0 to CommonUtils.formatRatio.
        // A non-numeric price throws NumberFormatException here.
        tvOrderAmount.setText(CommonUtils.formatRatio(Double.parseDouble(video.price), 100.0) + "元");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // The two rows act as a radio group by hand: checking one clears the other, so at most one
        // method is selected when onSubmit runs.
        switch (view.getId()) {
            case R.id.ll_alipay:
                mAlipayRadioButton.setChecked(true);
                mWechatRadioButton.setChecked(false);
                break;
            case R.id.ll_wechat:
                mAlipayRadioButton.setChecked(false);
                mWechatRadioButton.setChecked(true);
                break;
            case R.id.payment_way_submit:
                onSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * 创建订单
     *
     * @param type 1 alipay, 2 wechat;
     */
    private void createOrder(String type) {
        if (video != null) {
            CreateOrderBean bean = new CreateOrderBean();
            bean.offerId = video.offerId;
            bean.custCode = PreferenceHelper.getString2(this, "custCode");
            // Each order is for a single unit of the offer.
            bean.orderNum = "1";
            // Type "1" maps to ALI and any other value maps to WX. onSubmit only ever passes "2".
            bean.orderType = "1".equals(type) ? "ALI" : "WX";
            bean.rechargeCode = video.mobile;
            bean.SSID = getWifiSsid();
            // The reply is handled in visitSuccess, whose tag 0 case parses it as the order
            // result.
            httpVisit.sendRequestWithVnoCode("createOrder", bean, -1, 0);
        } else {
            Log.e(TAG, "bean == null");
        }
    }

    private void onSubmit() {
        // Disabled first to block repeated taps. Each exit path re-enables it: a refused agreement
        // below, payByAlipay, or the order reply and error callbacks.
        btnSubmit.setEnabled(false);
        if (cb_plan_agreement.isChecked()) {
            if (mAlipayRadioButton.isChecked()) {
                // Alipay needs no createOrder round trip here, because the offer details go
                // straight into the payment page URL.
                payByAlipay();
            } else if (mWechatRadioButton.isChecked()) {
                createOrder("2");
            }
        } else {
            ToastUtil.showToast(this, "未同意套餐协议");
            btnSubmit.setEnabled(true);
        }
    }

    private void payByAlipay() {
        btnSubmit.setEnabled(false);

        String vnoCode = PreferenceHelper.getString2(context, "vnoCode");
        String custCode = PreferenceHelper.getString2(context, "custCode");

        Intent intent = createIntent(ActivityWebContent.class);
        intent.putExtra("title", "订单支付");
        // Every query value goes through encodeParam, so an SSID or code containing spaces, "&" or
        // non-ASCII characters cannot break the query string.
        intent.putExtra("webUrl",
                String.format("http://203.0.113.10:9191/alipay/pay?custCode=%s&SSID=%s&offerId=%s&vnoCode=%s&rechargeCode=%s",
                        encodeParam(custCode), encodeParam(getWifiSsid()), encodeParam(video.offerId),
                        encodeParam(vnoCode), encodeParam(video.mobile)));
        startActivity(intent);
        // finish() only schedules destruction, so the button reset after it still runs.
        finish();
        btnSubmit.setEnabled(true);
    }

    /**
     * Percent-encodes String.valueOf(value) as UTF-8. A null value therefore becomes the text
     * "null", and an SSID of "My Wifi" becomes "My+Wifi". Java always supports UTF-8, so the catch
     * falls back to the raw text only in theory.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void payByWechat() {
        btnSubmit.setEnabled(false);
        // Relies on payOrder having been built from a successful order reply.
        WechatPay pay = new WechatPay(this, payOrder);
        // Hands this activity to WXPayEntryActivity as its WechatPay.PayCallback.
        WXPayEntryActivity.setPayCallback(this);
        // If WeChat cannot pay, only a toast is shown. Either way the button is re-enabled so the
        // user can retry or switch method.
        if (pay.isPaySupported()) {
            pay.pay();
        } else {
            ToastUtil.showToast(this, "当前微信版本不支持支付");
        }
        btnSubmit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Android reports a leaked receiver if an activity is destroyed while one is still
        // registered.
        if (wechatReceiver != null) {
            unregisterReceiver(wechatReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void visitSuccess(String result, int... tag) {
        try {
            // Only tag 0, the createOrder reply, is handled here. Other tags are ignored.
            switch (tag[0]) {
                case 0:
                    rechargeOrder = JsonUtils.fromJson(result, RechargeOrderBean.class);
                    // A retflag of "0" marks success. Anything else shows the server's reason, or
                    // a generic failure message when the reason is empty.
                    if ("0".equals(rechargeOrder.head.retflag)) {
                        payOrder = new PayOrderBean();
                        // The totalPrice string is parsed and formatted with ratio 100.0, the same
                        // way as the amount shown in initLayout.
                        payOrder.totalPrice = CommonUtils.formatRatio(
                                Double.parseDouble(rechargeOrder.body.totalPrice), 100.0);
                        payOrder.outTradeNo = rechargeOrder.body.outTradeNo;
                        payOrder.body = rechargeOrder.body.subject;
                        payOrder.subject = rechargeOrder.body.subject;
                        payOrder.custCode = rechargeOrder.body.custCode;
                        payOrder.orderNum = rechargeOrder.body.orderNum;
                        payOrder.prepayid = rechargeOrder.body.prepayid;

                        // 支付参数为加密串，解密后再解析
                        result = TripleDesCipher.decrypt(rechargeOrder.body.param);
                        param = JsonUtils.fromJson(result, ParamBean.class);

                        // appkey is stored as wxkey. WechatPay receives these values together with
                        // prepayid through payOrder.
                        payOrder.appId = param.appid;
                        payOrder.wxkey = param.appkey;
                        payOrder.mchid = param.mchid;

                        // The app ID is also saved in preferences under WX_APP_ID.
                        PreferenceHelper.putString(context, "WX_APP_ID", param.appid);

                        // Unregistering any earlier receiver first means a repeated reply leaves
                        // exactly one registered, and that is the one onDestroy removes.
                        if (wechatReceiver != null) {
                            unregisterReceiver(wechatReceiver);
                        }
                        wechatReceiver = new WechatRegister();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
                        registerReceiver(wechatReceiver, filter);

                        // onSubmit sends Alipay straight to payByAlipay. So this branch runs only
                        // if Alipay is selected when a WeChat order reply arrives, for example
                        // after the user switched rows.
                        if (mAlipayRadioButton.isChecked()) {
                            payOrder.isWifiVideo = true;
                            payByAlipay();
                        } else if (mWechatRadioButton.isChecked()) {
                            payOrder.isWifiVideo = false;
                            payByWechat();
                        }
                    } else {
                        if (!TextUtils.isEmpty(rechargeOrder.head.reason)) {
                            ToastUtil.showToast(context, rechargeOrder.head.reason);
                        } else {
                            ToastUtil.showToast(context, "创建订单失败", Toast.LENGTH_LONG);
                        }
                        // A refused order frees the button so the user can retry.
                        btnSubmit.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "创建订单失败", Toast.LENGTH_LONG);
            btnSubmit.setEnabled(true);
        }
    }

    @Override
    public void visitError(int... tag) {
        // Base error handling runs first, then submit is re-enabled for a retry.
        super.visitError(tag);
        btnSubmit.setEnabled(true);
    }

    @Override
    public void onPaySuccess() {
        // A completed payment closes the screen. The failure callbacks leave it open as it is.
        finish();
    }

    @Override
    public void onPayFailure() {
    }

    @Override
    public void onWechatPaySuccess() {
        finish();
    }

    @Override
    public void onWechatPayFailure() {
    }
}
