/*
 * Shows the chosen package, number and discounted price, lets the user pick Alipay or WeChat Pay,
 * and starts the payment. Submitting disables the button and asks FlowApi to create an order
 * signed with a hex digest of its parameters. In visitSuccess the payload is triple-DES decrypted
 * and parsed as an Alipay or WeChat order, depending on selectedPayButton, then handed to
 * PayManager or WechatPay, whose success callbacks close this screen. The submit button comes back
 * on an error status, a failed request, an exception, or once an order object has been built.
 */
package com.evmelio.android.wowifi.ui.my.recharge.flow.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.ui.my.recharge.flow.api.FlowApi;
import com.evmelio.android.wowifi.ui.my.recharge.flow.bean.AlipayOrderBean;
import com.evmelio.android.wowifi.ui.my.recharge.flow.bean.FlowBean;
import com.evmelio.android.wowifi.ui.my.recharge.flow.bean.ResultBean;
import com.evmelio.android.wowifi.ui.my.recharge.flow.bean.WeiChatOrderBean;
import com.evmelio.android.wowifi.util.AppConstants;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCodec;
import com.evmelio.android.wowifi.util.pay.PayManager;
import com.evmelio.android.wowifi.util.pay2.WechatPay;
import com.evmelio.android.wowifi.widget.XRadioButton;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.wxapi.WXPayEntryActivity;

import org.json.JSONException;

/**
 * 流量充值支付方式选择Class
 *
 */
public class ActivityFlowPaymentWay extends BaseActivity implements PayManager.PayCallback, WechatPay.PayCallback {

    private final String TAG = ActivityFlowPaymentWay.class.getSimpleName();

    private XTitleBar titleBar;
    private TextView rechargeNameText;  //充值的套餐名称文本
    private TextView amountText;    //充值值
    private TextView phoneText; //充值号码文本
    private LinearLayout alipayLayout; //支付宝支付布局
    private LinearLayout wechatLayout;  //微信支付布局
    private XRadioButton alipayButton; //支付宝支付按钮
    private XRadioButton wechatButton; //微信支付按钮
    /**
     * Its view id decides both the pay code put in the request and how the decrypted order is
     * parsed.
     */
    private XRadioButton selectedPayButton; //当前选中的支付按钮
    private Button submitButton; //支付按钮

    private FlowBean.FlowPackageBean selectedPackage;
    private String phone;
    /**
     * Boxed, but filled from getDoubleExtra, which falls back to 1, meaning no discount, when the
     * extra is absent.
     */
    private Double discount;

    private Context context;
    private FlowApi flowRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_paytype);
        context = this;
        initLayout();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
        titleBar.setMidddleText(getString(R.string.video_order_details));
        titleBar.createActivityBackImageView(this);
        rechargeNameText = (TextView) findViewById(R.id.tv_flow_recharge_name);
        amountText = (TextView) findViewById(R.id.tv_flow_order_amount);
        phoneText = (TextView) findViewById(R.id.tv_flow_phone);

        alipayLayout = (LinearLayout) findViewById(R.id.ll_flow_alipay);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_flow_wechat);
        alipayButton = (XRadioButton) findViewById(R.id.flow_btn_alipay);
        wechatButton = (XRadioButton) findViewById(R.id.flow_btn_wechat);
        selectedPayButton = alipayButton;   //第一次进入则默认选中支付宝支付
        submitButton = (Button) findViewById(R.id.flow_payment_way_submit);

        flowRequest = new FlowApi(context);
        flowRequest.setListener(this); // 设置 流量充值Api 回调接口
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The checked state and selectedPayButton must agree; onClick updates both buttons and
        // this field together.
        alipayButton.setChecked(true);  //第一次进入则默认选中支付宝支付

        // These extras come from ActivityFlowBank.submitOrder; selectedPackage must be non-null or
        // the text lines below throw.
        selectedPackage = (FlowBean.FlowPackageBean)getIntent().getSerializableExtra("packageBean");
        phone = getIntent().getStringExtra("phone");
        discount = getIntent().getDoubleExtra("discount",1);

        phoneText.setText(phone);
        rechargeNameText.setText(selectedPackage.Name + "流量");
        // Shows the discounted price, then the original one; for example, Price 10 with discount
        // 0.9 gives "9.0元" followed by the undiscounted Price in parentheses.
        amountText.setText(selectedPackage.Price.doubleValue() * discount + "元(原价:" + selectedPackage.Price + "元)");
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
        switch (view.getId()){
            case R.id.ll_flow_alipay:
                alipayButton.setChecked(true);
                wechatButton.setChecked(false);
                selectedPayButton = alipayButton;
                break;
            case R.id.ll_flow_wechat:
                alipayButton.setChecked(false);
                wechatButton.setChecked(true);
                selectedPayButton = wechatButton;
                break;
            case R.id.flow_payment_way_submit: //提交支付
                submitPayment();
                break;
        }
    }

    private void submitPayment(){
        // Disabled first so a second tap cannot create a second order while the request is
        // pending.
        submitButton.setEnabled(false);
        if(selectedPayButton != null){
            switch(selectedPayButton.getId()){
                case R.id.flow_btn_alipay:
                      payByAlipay();
                    break;
                case R.id.flow_btn_wechat:
                      payByWechat();
                    break;
            }
        }else{
            ToastUtil.showToast(context,"请选择支付方式");
        }
    }

    /**
     * 阿里支付宝支付
     */
    private void payByAlipay(){
           String dealer = "app";
           // The sign is the hex digest of the same fields that are sent, joined as key=value
           // pairs in alphabetical key order, with num fixed at 1 and pay set to codeOne.
           String sign = HashUtils.toHexDigest("dealer=" + dealer + "&key=YOUR_API_KEY&num=" + 1 +
                             "&package=" + selectedPackage.Package + "&pay=" + AppConstants.codeOne + "&phone=" + phone);
           // The arguments are the method name, dealer, phone, package, pay code, count and sign;
           // the pay code and count must match the values that were signed.
           flowRequest.createOrder("createOrder", dealer, phone, selectedPackage.Package, AppConstants.codeOne + "" , "1", sign); //第一步发送请求获取到阿里支付宝支付订单信息，以便调用阿里支付宝Sdk支付流量套餐
    }

    /**
     * 微信支付
     */
    private void payByWechat(){
           String dealer = "app";
           // Differs from the Alipay sign only in using codeTwo as the pay code.
           String sign = HashUtils.toHexDigest("dealer=" + dealer + "&key=YOUR_API_KEY&num=" + 1 +
                    "&package=" + selectedPackage.Package + "&pay=" + AppConstants.codeTwo + "&phone=" + phone);
           flowRequest.createOrder("createOrder", dealer, phone, selectedPackage.Package ,AppConstants.codeTwo + "" , "1" , sign); //第一步发送请求获取到微信支付订单信息，以便调用微信支付Sdk支付流量套餐
    }

    @Override
    public void onPaySuccess() {
        // A completed payment closes this screen.
        finish(); //删除本界面
    }

    /**
     * A failure leaves this screen and its state unchanged, so the user can submit again.
     */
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


    @Override
    public void visitSuccess(String result, int... taskId) {
        try {
            // Only task 0 is handled; a status of "0" means the data field holds an encrypted
            // order.
            switch (taskId[0]) {
                case 0:
                    ResultBean payData = JsonUtils.fromJson(result, ResultBean.class);
                    if("0".equals(payData.result.status)){
                        byte[] decryptRes = TripleDesCodec.decrypt(payData.result.data);
                        // The decrypted bytes are decoded with the platform default charset.
                        String decryptPayData = new String(decryptRes);
                        // The parser is chosen by the button selected when the response arrives,
                        // so the selection made at submit time is expected to still hold.
                        switch(selectedPayButton.getId()){
                            case R.id.flow_btn_alipay: //阿里支付宝支付
                                 createAlipayOrder(decryptPayData);
                                 break;
                            case R.id.flow_btn_wechat: //微信支付
                                 createWechatOrder(decryptPayData);
                                 break;
                        }
                    }else{
                        // On an error status the server's message is shown and the button is
                        // enabled for another try.
                        String mess = payData.result.message;
                        ToastUtil.showToast(context,mess);
                        submitButton.setEnabled(true);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any decryption or parsing failure lands here and also re-enables the button.
            e.printStackTrace();
            ToastUtil.showToast(context,"订单处理失败，请重试");
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void visitError(int... taskId) {
        super.visitError(taskId);
        // Failed requests likewise restore the button after the base class handles the error.
        submitButton.setEnabled(true);
    }

    private void createAlipayOrder(String result) throws JSONException {
        submitButton.setEnabled(false);
        AlipayOrderBean alipayOrder = JsonUtils.fromJson(result, AlipayOrderBean.class);
        // Copies the decrypted fields into the shared PayOrderBean; subject and custCode both take
        // the package name, and total becomes a string.
        PayOrderBean payOrderBean = new PayOrderBean();
        payOrderBean._input_charset = alipayOrder.input_charset;
        payOrderBean.partner = alipayOrder.partner;
        payOrderBean.seller = alipayOrder.seller_email;
        payOrderBean.outTradeNo = alipayOrder.outTradeNo;
        payOrderBean.subject = alipayOrder.packageName;
        payOrderBean.custCode = alipayOrder.packageName;
        payOrderBean.totalPrice = alipayOrder.total + "";
        payOrderBean.notify_url = alipayOrder.notify_url;
        payOrderBean.return_url = alipayOrder.return_url;
        payOrderBean.sign_type = alipayOrder.sign_type;
        // The order goes to PayManager with this activity as its callback, so onPaySuccess or
        // onPayFailure report the outcome.
        PayManager payManager = new PayManager(ActivityFlowPaymentWay.this, payOrderBean);
        payManager.setCallback(this);
        submitButton.setEnabled(true);
    }

    private void createWechatOrder(String result) throws JSONException {
        WeiChatOrderBean weichatOrderBean = JsonUtils.fromJson(result, WeiChatOrderBean.class);
        PayOrderBean payOrderBean = new PayOrderBean();
        // Only the app id, merchant id, prepay id and key are carried over for WeChat.
        payOrderBean.appId = weichatOrderBean.appId;
        payOrderBean.mchid = weichatOrderBean.mchId;
        payOrderBean.prepayid = weichatOrderBean.prepareId;
        payOrderBean.wxkey = weichatOrderBean.key;
        WechatPay wPay = new WechatPay(context, payOrderBean);
        // The callback is registered on WXPayEntryActivity before pay(), so that class can pass
        // the outcome to onWechatPaySuccess or onWechatPayFailure.
        WXPayEntryActivity.setPayCallback(this);
        // Without WeChat payment support nothing is sent and only a toast appears.
        if(wPay.isPaySupported()){
            wPay.pay();
        }else{
            ToastUtil.showToast(ActivityFlowPaymentWay.this,"当前微信版本不支持支付");
        }
        // Re-enabled whether or not pay() was reached.
        submitButton.setEnabled(true);
    }
}
