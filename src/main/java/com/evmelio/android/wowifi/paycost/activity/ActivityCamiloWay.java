/*
 * Shows an order handed in through the launching Intent (name, money, count) and lets the user pay
 * it with Alipay or WeChat. Alipay opens a web payment page in ActivityWebContent, built from the
 * stored vnoCode and custCode, money times 100 rounded, and count, and then closes this screen.
 * WeChat first posts an order request through BaseNewHttpVisit. visitSuccess then parses the reply
 * into a PayOrderBean, decrypts the WeChat parameters, registers a WechatRegister receiver and
 * starts WechatPay. The submit button is disabled while an order is in progress and re-enabled on
 * the error paths; a successful payment broadcasts com.payrefersh.action and finishes the
 * activity.
 */
package com.evmelio.android.wowifi.paycost.activity;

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
 * @说明: 充值订单的支付流程界面
 */

public class ActivityCamiloWay extends BaseActivity implements BaseNewHttpVisit.VisitListener, PayManager.PayCallback, WechatPay.PayCallback {

    /**
     * Created in initLayout with this activity as its listener, so request results arrive in
     * visitSuccess or visitError.
     */
    protected BaseNewHttpVisit httpClient;
    private final String TAG = ActivityCamiloWay.class.getSimpleName();
    private PayCostSummaryBean paycostDetail;   //套餐详情
    private PayCostInfo costInfo;
    private PayCostPair paycostInfo;
    private XTitleBar titleBar;

    private TextView phoneText;     //充值的手机号码
    private TextView countText;
    private TextView moneyText;
    private LinearLayout alipayLayout;  //支付宝支付方式主布局
    private LinearLayout wechatLayout;  //微信支付方式主布局
    private View paymentLine;   //可用支付方式下方的横线
    private XRadioButton alipayRadio;   //支付宝支付方式radiobutton
    private XRadioButton wechatRadio;   //微信支付方式radiobutton
    private CheckBox agreementBox;      //同意套餐协议复选框
    private Button submitButton;  //确认提交并进入支付流程

    /**
     * Filled from the Intent extras in initLayout; money must parse as a double, because the
     * displayed price and both payment amounts call Double.parseDouble on it.
     */
    private String name, money, count, priceText;

    /** 支付模型，数据来自后台服务端 */
    private PayOrderBean payOrder;
    /** 微信注册监听类 */
    private WechatRegister wechatRegister;

    private ParamBean paramBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camilo_way);
        // Must run after setContentView, since it looks up views in that layout.
        initLayout();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
        titleBar.setMidddleText(getString(R.string.video_order_details));
        titleBar.createActivityBackImageView(this);

        phoneText = (TextView) findViewById(R.id.tv_camilo_recharge_way_phone);
        countText = (TextView) findViewById(R.id.tv_camilo_order_way_count);
        moneyText = (TextView) findViewById(R.id.tv_camilo_order_way_money);

        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat);
        paymentLine = (View)findViewById(R.id.payment_way_line);

        alipayRadio = (XRadioButton) findViewById(R.id.radio_btn_alipay);
        wechatRadio = (XRadioButton) findViewById(R.id.radio_btn_wechat);
        agreementBox = (CheckBox) findViewById(R.id.cb_plan_agreement);
        submitButton = (Button) findViewById(R.id.payment_way_submit);

        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Alipay is preselected and the agreement box pre-ticked, so pressing submit straight away
        // takes the Alipay path.
        alipayRadio.setChecked(true);
        agreementBox.setChecked(true);  //默认同意协议

        Intent mIntent = getIntent();
        Bundle b = mIntent.getExtras();
        // A missing extra gives null here; for money that makes Double.parseDouble below throw,
        // and getExtras itself returns null when the Intent carries no extras at all.
        name = b.getString("name"); //传递过来的手机号码
        money = b.getString("money");   //充值多少元
        count = b.getString("count");
        phoneText.setText(name);
        countText.setText(count+"豆");
        priceText = CommonUtils.formatRatio(Double.parseDouble(money), 1.0)+"元";
        moneyText.setText(priceText);

        httpClient = new BaseNewHttpVisit(this);
        httpClient.setVisitListener(this);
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
    public void onClick(View v) {
        // The two layout rows act as one radio group: each click checks its own button and clears
        // the other, so exactly one method stays selected.
        switch (v.getId()){
            case R.id.ll_alipay:    //支付宝支付方式
                alipayRadio.setChecked(true);
                wechatRadio.setChecked(false);
                break;
            case R.id.ll_wechat:    //微信支付方式
                alipayRadio.setChecked(false);
                wechatRadio.setChecked(true);
                break;
            case R.id.payment_way_submit:   //进行支付流程
                submitPayment();
                break;
        }
    }

    /**
     * 提交支付服务器订单
     */
    private void submitPayment(){
        // Disabled first so repeated taps cannot submit twice; the agreement check, the Alipay
        // path and the request error paths turn it back on.
        submitButton.setEnabled(false);
        //提交后台订单支付
        if (agreementBox.isChecked()) {
            if (alipayRadio.isChecked()){   //支付宝普通支付
                payWithAlipay();
            }else if (wechatRadio.isChecked()){ //微信支付
                // WeChat needs a server order first; the payment itself starts in visitSuccess
                // once the reply arrives.
                submitIntegralOrder("2");  //2代表微信

            }
        }else {
            ToastUtil.showToast(this, "未同意套餐协议");
            submitButton.setEnabled(true);
        }
    }

    private void submitIntegralOrder(String payType){
        // The amount sent is money times 100 rounded to an int, e.g. money "12.5" gives 1250.
        int price = (int) Math.round(Double.parseDouble(money) * 100);  //实际金额
        HashMap<String, Object> param = new HashMap<String,Object>();
        // vnoCode and custCode are read from preferences, using the same keys payWithAlipay reads.
        param.put("vnoCode", PreferenceHelper.getString2(this, "vnoCode"));
        param.put("custCode", PreferenceHelper.getString2(this,"custCode"));
        param.put("integral", count);
        param.put("price", Integer.toString(price));
        // The trailing 0 matches the only case visitSuccess handles, params[0] == 0.
        httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.integralOrder", param, -1, 0);
    }

    /**
     * @说明: 支付宝支付流程，打开支付宝支付网页
     */
    private void payWithAlipay(){
        submitButton.setEnabled(false);
        String  vnoCode = PreferenceHelper.getString2(context,"vnoCode");
        String custCode = PreferenceHelper.getString2(context,"custCode");
        Intent intent = createIntent(ActivityWebContent.class);
        int price = (int) Math.round(Double.parseDouble(money) * 100);  //实际金额
        intent.putExtra("title","订单支付");
        // The order data goes into the page URL's query string, so money "12.5" with count "100"
        // yields price=1250 and integral=100 in the link.
        String weburl= String.format("http://203.0.113.10:9191/alipay/integralpay?custCode=%s&vnoCode=%s&price=%s&integral=%s",
                custCode, vnoCode, Integer.valueOf(price), count);
        intent.putExtra("webUrl", weburl);
        startActivity(intent);
        // The activity closes right after starting the web page, so the Alipay result is never
        // delivered back to this screen.
        finish();
        submitButton.setEnabled(true);
    }

    /**
     * @说明: 微信支付流程
     */
    private void payWithWechat(){
        submitButton.setEnabled(false);
        WechatPay wechat = new WechatPay(this, payOrder);
        // The callback is set statically on WXPayEntryActivity before paying, so that screen can
        // call onWechatPaySuccess or onWechatPayFailure on this activity.
        WXPayEntryActivity.setPayCallback(this);
        if (wechat.isPaySupported()) {   //微信支付流程
            wechat.pay();
        } else {
            // When WeChat cannot pay, only this toast is shown and the button is re-enabled below.
            ToastUtil.showToast(this, "当前微信版本不支持支付");
        }
        submitButton.setEnabled(true);
    }

    @Override
    public void onPaySuccess() {
        // Broadcasts com.payrefersh.action and then closes; onWechatPaySuccess does the same for
        // the WeChat path.
        Intent payStatus = new Intent("com.payrefersh.action");
        sendBroadcast(payStatus);
        finish();
    }

    @Override
    public void onPayFailure() {
    }

    @Override
    public void onWechatPaySuccess() {
        Intent payStatus = new Intent("com.payrefersh.action");
        sendBroadcast(payStatus);
        finish();
    }

    @Override
    public void onWechatPayFailure() {
    }




    @Override
    public void visitSuccess(String data, int... params) {
        try {
            // Only the first parameter value 0 is handled; any other value falls through without
            // touching the button.
            switch (params[0]){
                case 0:
                    JSONObject informationJsonoObj = new JSONObject(data);
                    // The string "0" in error means the order was created; any other value
                    // re-enables submit and shows msg, or a default failure text when msg is
                    // empty.
                    if ("0".equals(informationJsonoObj.getString("error"))) {
                        payOrder = new PayOrderBean();
                        payOrder.body = informationJsonoObj.getJSONObject("res").getString("subject");
                        payOrder.subject = informationJsonoObj.getJSONObject("res").getString("subject");
                        payOrder.custCode = informationJsonoObj.getJSONObject("res").getString("custCode");

                        payOrder.prepayid = informationJsonoObj.getJSONObject("res").getString("prepayid");
                        // wxparam holds TripleDesCipher-encrypted JSON; after decrypting, its
                        // appid, appkey and mchid are copied into payOrder for WechatPay.
                        String parameters = TripleDesCipher.decrypt(informationJsonoObj.getJSONObject("res")
                                .getString("wxparam"));
                        JSONObject parametersObj = new JSONObject(parameters);
                        payOrder.appId = parametersObj.getString("appid");
                        payOrder.wxkey = parametersObj.getString("appkey");
                        payOrder.mchid = parametersObj.getString("mchid");

                        //保存微信AppId到本地
                        PreferenceHelper.putString(context, "WX_APP_ID", payOrder.appId);
                        // A receiver from an earlier reply is unregistered before a new one is
                        // registered, so at most one WechatRegister is live and onDestroy can
                        // release it with a single call.
                        if (wechatRegister != null) {
                            unregisterReceiver(wechatRegister);
                        }
                        wechatRegister = new WechatRegister();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
                        registerReceiver(wechatRegister, intentFilter);
                        //提交订单，跳转到支付流程

                        if (alipayRadio.isChecked()) {  //支付宝支付流程
                            payOrder.isWifiVideo = true;
                            payWithAlipay();
                        }else if (wechatRadio.isChecked()) {    //微信支付流程
                            payOrder.isWifiVideo = false;
                            payWithWechat();
                        }

                    }else {
                        submitButton.setEnabled(true);
                        // getString throws JSONException when msg is absent, which lands in the
                        // catch block and shows the generic failure toast.
                        if(TextUtils.isEmpty(informationJsonoObj.getString("msg"))){
                            ToastUtil.showToast(context, "创建订单失败", Toast.LENGTH_LONG);
                        }else{
                            ToastUtil.showToast(context, informationJsonoObj.getString("msg"));
                        }
                    }


                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            submitButton.setEnabled(true);
            ToastUtil.showToast(context, "创建订单失败", Toast.LENGTH_LONG);
        }

    }

    @Override
    public void visitError(int... type) {
        // Request errors re-enable submit after BaseActivity's own visitError has run.
        super.visitError(type);
        submitButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in visitSuccess so the registration does not outlive
        // the activity; it is skipped when no order reply ever succeeded.
        if (wechatRegister != null) {
            unregisterReceiver(wechatRegister);
        }
        super.onDestroy();
    }
}
