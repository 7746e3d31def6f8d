/*
 * Order details and payment screen for a WiFi recharge. It starts from either a "RechargePackage"
 * extra (a server offer) or a "payorder" extra (an existing payment order whose isPayWay can
 * restrict the choice to Alipay, WeChat or cloud money). Pressing pay with Alipay selected opens a
 * web page carrying URL-encoded order parameters and closes this screen. WeChat first goes through
 * createOrder, unless a payOrder already exists. The createOrder response (tag 0) builds payOrder,
 * decrypts the WeChat credentials, registers a WechatRegister receiver and then pays by the
 * selected radio. The activity serves as click listener and as callback for both pay paths,
 * finishing on success, and unregisters the receiver in onDestroy.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.CreateOrderBean;
import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.ParamBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.RechargeOrderBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.util.pay2.WechatPay;
import com.evmelio.android.wowifi.util.pay.PayManager;
import com.evmelio.android.wowifi.widget.XRadioButton;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.wxapi.WXPayEntryActivity;
import com.evmelio.android.wowifi.wxapi.WechatRegister;
import com.umeng.a.g;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 创建订单
 */
public class ActivityRechargeDetails extends BaseActivity implements View.OnClickListener, PayManager.PayCallback, WechatPay.PayCallback {
    private XTitleBar titleBar;

    //支付宝，微信，余额相关信息
    private LinearLayout alipayLayout, wechatLayout, cloudMoneyLayout;
    private XRadioButton alipayRadio, wechatRadio, cloudMoneyRadio;
    private Button payButton;

    //相关文本信息
    private TextView accountText, packagesText, amountText, totalText;
    private View wechatLine, wechatLine2;
    private WechatRegister wechatRegister;

    private Context context;

    /**
     * Read once in initLayout and sent as SSID with createOrder; the Alipay URL calls getWifiSsid
     * again at pay time.
     */
    private String ssid;

    /**
     * Null when the intent has no "RechargePackage" extra, since getSerializableExtra returns null
     * for a missing key.
     */
    private QryVnoOffersBean.QryVnoOffersDataBean rechargePackage;

    private RechargeOrderBean rechargeOrder;

    private ParamBean paramBean;

    /**
     * Either passed in through the intent or built from the createOrder response; once it is
     * non-null, createOrder pays directly instead of contacting the server.
     */
    private PayOrderBean payOrder;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detils);
        context = this;
        initLayout();
    }

    @Override protected void initLayout()
    {

        ssid = getWifiSsid();
        httpVisit = new BaseHttpVisit(context);
        httpVisit.setListener(this);
        titleBar = (XTitleBar) findViewById(R.id.select_recharge_details_bar);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_recharge_alipay);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_recharge_wechat);
        cloudMoneyLayout = (LinearLayout) findViewById(R.id.ll_recharge_cloud_money);
        alipayRadio = (XRadioButton) findViewById(R.id.radio_btn_recharge_alipay);
        wechatRadio = (XRadioButton) findViewById(R.id.radio_btn_recharge_wechat);
        cloudMoneyRadio = (XRadioButton) findViewById(R.id.radio_btn_recharge_cloud_money);
        payButton = (Button) findViewById(R.id.order_details_btn);
        accountText = (TextView) findViewById(R.id.recharge_account);
        packagesText = (TextView) findViewById(R.id.recharge_packages);
        amountText = (TextView) findViewById(R.id.recharge_amount);
        totalText = (TextView) findViewById(R.id.recharge_total_money);
        titleBar.setMidddleText(getString(R.string.orecharge_order_details));
        titleBar.createActivityBackImageView(this);

        wechatLine = findViewById(R.id.recharge_wechat_line);
        wechatLine2 = findViewById(R.id.recharge_wechat_line_2);

        payButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        cloudMoneyLayout.setOnClickListener(this);

        // Alipay is the default choice; showOrderInfo may change it for a passed-in order.
        alipayRadio.setChecked(true);

        rechargePackage = (QryVnoOffersBean.QryVnoOffersDataBean) getIntent().getSerializableExtra("RechargePackage");
        if (getIntent().hasExtra("payorder")) {
            payOrder = (PayOrderBean) getIntent().getSerializableExtra("payorder");
        }
        // Called after both extras are read, so when both are present the payOrder values
        // overwrite the package values on screen.
        showOrderInfo();

    }

    @Override public void onResume()
    {
        super.onResume();
        g.a("ActivityRechargeDetails");
        g.b(this);
    }

    @Override protected void onPause()
    {
        super.onPause();
        g.b("ActivityRechargeDetails");
        g.a(this);
    }

    private void createOrder(String payWay)
    {
        // A server order is created only when a package exists and no payment order does. payWay
        // "1" maps to "ALI" and any other value to "WX". Without a package, or with an existing
        // order, payment goes straight to the path of the checked radio.
        if (rechargePackage != null && payOrder == null) {
            CreateOrderBean bean = new CreateOrderBean();
            bean.offerId = rechargePackage.offerId;
            bean.custCode = PreferenceHelper.getString2(this, "custCode");
            bean.orderNum = "1";
            bean.orderType = "1".equals(payWay) ? "ALI" : "WX";
            bean.rechargeCode = rechargePackage.mobile;
            bean.SSID = ssid;
            httpVisit.sendRequestWithVnoCode("createOrder", bean, -1, 0);
        } else if (alipayRadio.isChecked()) {
            // The isWifiVideo flag is set before each payment call: true for Alipay, false for
            // WeChat.
            payOrder.isWifiVideo = true;
            payWithAlipay();
        } else if (wechatRadio.isChecked()) {
            payOrder.isWifiVideo = false;
            payWithWechat();
        }
    }

    private void showOrderInfo()
    {
        if (rechargePackage != null) {//使用服务器加载的资费套餐
            accountText.setText(rechargePackage.mobile);
            packagesText.setText(rechargePackage.offerName);
            amountText.setText("1");
            // The package price is a string parsed as a double and passed through formatRatio with
            // 100.0.
            totalText.setText(CommonUtils.formatRatio(Double.parseDouble(rechargePackage.price), 100.0) + "元");
        }

        if (payOrder != null) {//使用传入的支付订单信息
            accountText.setText(payOrder.custCode);
            amountText.setText("1");
            packagesText.setText(payOrder.subject);
            // totalPrice is shown without conversion; orders built in visitSuccess already hold
            // the formatRatio result.
            totalText.setText(payOrder.totalPrice + "元");
            // isPayWay "1", "2" or "3" hides the other options and both WeChat separator lines and
            // forces the matching radio; any other value leaves all three options visible and
            // keeps the Alipay default.
            if (payOrder.isPayWay.equals("1")) {//只使用支付宝支付
                wechatLine.setVisibility(View.GONE);
                wechatLine2.setVisibility(View.GONE);
                wechatLayout.setVisibility(View.GONE);
                cloudMoneyLayout.setVisibility(View.GONE);
                alipayRadio.setChecked(true);
                wechatRadio.setChecked(false);
                cloudMoneyRadio.setChecked(false);
            } else if (payOrder.isPayWay.equals("2")) {//只使用微信支付
                wechatLine.setVisibility(View.GONE);
                wechatLine2.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.GONE);
                cloudMoneyLayout.setVisibility(View.GONE);
                alipayRadio.setChecked(false);
                wechatRadio.setChecked(true);
                cloudMoneyRadio.setChecked(false);
            } else if (payOrder.isPayWay.equals("3")) {//只使用云豆支付
                wechatLine.setVisibility(View.GONE);
                wechatLine2.setVisibility(View.GONE);
                alipayLayout.setVisibility(View.GONE);
                wechatLayout.setVisibility(View.GONE);
                alipayRadio.setChecked(false);
                wechatRadio.setChecked(false);
                cloudMoneyRadio.setChecked(true);
            }
        }
    }

    @Override public void onClick(View v)
    {
        // The three layouts act as one exclusive group by setting all three radios on each tap;
        // the pay button with cloud money selected only shows a toast.
        switch (v.getId()) {
            case R.id.ll_recharge_alipay:
                alipayRadio.setChecked(true);
                wechatRadio.setChecked(false);
                cloudMoneyRadio.setChecked(false);
                break;
            case R.id.ll_recharge_wechat:
                alipayRadio.setChecked(false);
                wechatRadio.setChecked(true);
                cloudMoneyRadio.setChecked(false);
                break;
            case R.id.ll_recharge_cloud_money:
                alipayRadio.setChecked(false);
                wechatRadio.setChecked(false);
                cloudMoneyRadio.setChecked(true);
                break;
            case R.id.order_details_btn:
                if (cloudMoneyRadio.isChecked()) {
                    ToastUtil.showToast(context, "暂未开通云豆支付");
                } else {
                    submitPayment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitPayment()
    {
        // Alipay skips createOrder and goes straight to the web page; WeChat needs a server order
        // first for its credentials.
        if (alipayRadio.isChecked()) {
            payWithAlipay();
        } else if (wechatRadio.isChecked()) {
            createOrder("2");
        } else if (cloudMoneyRadio.isChecked()) {
            createOrder("3");
        }
    }

    /**
     * 使用支付宝进行支付
     */
    private void payWithAlipay()
    {

        payButton.setEnabled(false);
        String vnoCode = PreferenceHelper.getString2(context, "vnoCode");
        String mobile = PreferenceHelper.getString2(context, "custCode");
        Intent intent = createIntent(ActivityWebContent.class);
        intent.putExtra("title", "订单支付");
        // Each query value is URL-encoded; rechargePackage must be non-null here because its
        // offerId and mobile are read directly.
        intent.putExtra("webUrl", String.format("http://203.0.113.10:9191/alipay/pay?custCode=%s&SSID=%s&offerId=%s&vnoCode=%s&rechargeCode=%s", encodeParam(mobile), encodeParam(getWifiSsid()), encodeParam(rechargePackage.offerId), encodeParam(vnoCode), encodeParam(rechargePackage.mobile)));
        startActivity(intent);
        // The screen is closed right after the web page opens, so going back from the page does
        // not return here.
        finish();

        payButton.setEnabled(true);
    }

    /**
     * String.valueOf turns null into the text "null" before encoding; for example "a b&c" becomes
     * "a+b%26c". UTF-8 is always supported, so the fallback that returns the raw value is not
     * expected to run.
     */
    private static String encodeParam(String value)
    {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void payWithWechat()
    {
        payButton.setEnabled(false);

        WechatPay pay = new WechatPay(this, payOrder);
        // The callback is registered before paying so the WeChat result reaches onWechatPaySuccess
        // or onWechatPayFailure. The WechatPay object is built from payOrder, which must already
        // carry appId, wxkey and mchid.
        WXPayEntryActivity.setPayCallback(this);
        if (pay.isPaySupported()) {
            pay.pay();
        } else {
            ToastUtil.showToast(this, "当前微信版本不支持支付");
        }
        payButton.setEnabled(true);
    }

    // 预留，暂未使用
    private void reserved()
    {
    }

    @Override public void onPaySuccess()
    {
        // Success on either path closes the screen; the failure callbacks do nothing and leave it
        // open for another try.
        finish();
    }

    @Override public void onPayFailure()
    {
    }

    @Override public void onWechatPaySuccess()
    {
        finish();
    }

    @Override public void onWechatPayFailure()
    {
    }

    /**
     * 访问http成功后调用
     *
     * @param result 互联网访问成功得到的结果
     * @param tags   一个数组，主要用于标识一条http请求。
     *               tags[0]:标识一条http请求
     */
    @Override public void visitSuccess(String result, int... tags)
    {
        try {
            // Only tag 0 (createOrder) is sent from this screen, so it is the only case handled.
            switch (tags[0]) {
                case 0:
                    rechargeOrder = JsonUtils.fromJson(result, RechargeOrderBean.class);
                    if ("0".equals(rechargeOrder.head.retflag)) {
                        payOrder = new PayOrderBean();
                        // The price is converted here, so showOrderInfo and the pay paths use it
                        // as-is.
                        payOrder.totalPrice = CommonUtils.formatRatio(Double.parseDouble(rechargeOrder.body.totalPrice), 100.0);
                        payOrder.outTradeNo = rechargeOrder.body.outTradeNo;
                        payOrder.body = rechargeOrder.body.subject;
                        payOrder.subject = rechargeOrder.body.subject;
                        payOrder.custCode = rechargeOrder.body.custCode;
                        payOrder.orderNum = rechargeOrder.body.orderNum;
                        payOrder.prepayid = rechargeOrder.body.prepayid;

                        // The param field is TripleDes-encrypted JSON; once decrypted it yields
                        // the app id, key and merchant id copied into payOrder.
                        paramBean = JsonUtils.fromJson(TripleDesCipher.decrypt(rechargeOrder.body.param), ParamBean.class);
                        payOrder.appId = paramBean.appid;
                        payOrder.wxkey = paramBean.appkey;
                        payOrder.mchid = paramBean.mchid;

                        PreferenceHelper.putString(context, "WX_APP_ID", paramBean.appid);
                        // An earlier receiver is unregistered before a new one is registered, so
                        // repeated orders never leave two registered; onDestroy releases the last
                        // one.
                        if (wechatRegister != null) {
                            unregisterReceiver(wechatRegister);
                        }
                        wechatRegister = new WechatRegister();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
                        registerReceiver(wechatRegister, intentFilter);

                        // With the order created, payment restarts on whichever radio is checked
                        // at this moment.
                        if (alipayRadio.isChecked()) {
                            payOrder.isWifiVideo = true;
                            payWithAlipay();
                        } else if (wechatRadio.isChecked()) {
                            payOrder.isWifiVideo = false;
                            payWithWechat();
                        }

                    } else if (!TextUtils.isEmpty(rechargeOrder.head.reason)) {
                        ToastUtil.showToast(context, rechargeOrder.head.reason);
                    } else {
                        ToastUtil.showToast(context, "创建订单失败", Toast.LENGTH_LONG);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure, whether parsing, decryption or number conversion, ends in the same
            // order-creation failure message.
            e.printStackTrace();
            ToastUtil.showToast(context, "创建订单失败", Toast.LENGTH_LONG);
        }
    }

    @Override protected void onDestroy()
    {
        // The receiver is unregistered before super.onDestroy, and only if an order response
        // created it.
        if (wechatRegister != null) {
            unregisterReceiver(wechatRegister);
        }
        super.onDestroy();
    }
}
