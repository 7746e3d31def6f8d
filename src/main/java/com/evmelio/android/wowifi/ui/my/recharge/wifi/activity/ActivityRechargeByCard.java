/*
 * Card recharge screen where the user enters a mobile number, card number and card PIN. A submit
 * click validates the inputs and starts a card-info query (request tag 1). If the card is
 * available, a confirm dialog appears, and its OK button sends the recharge request (tag 0). Both
 * responses come back through visitSuccess, which dispatches on tags[0]. The mobile, card number
 * and PIN captured at click time are held in fields, so the recharge sends the same values that
 * were queried.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.CardRechBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.QryCardInfoBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryCardInfoBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.widget.XEditText;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.umeng.a.g;

import org.json.JSONException;

public class ActivityRechargeByCard extends BaseActivity {

    private XTitleBar titleBar;

    XEditText cardNoEdit;
    XEditText pinEdit;
    XEditText mobileEdit;

    Context context;

    /**
     * Filled on each submit click; queryCardInfo and submitRecharge both read these instead of the
     * edit fields, so typing after the query does not change the card or PIN that is recharged.
     */
    String cardNo;
    String pinCode;
    String mobile;

    /**
     * Kept in a field so the dialog's own OK listener can dismiss it before the recharge starts.
     */
    DefaultDialog confirmDialog;

    private Button submitButton;

    /**
     * Checks run in order: mobile empty, mobile format, card empty, PIN empty. The first failure
     * shows a toast and returns, and the input is not trimmed, so a field holding only spaces
     * passes the emptiness check.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override public void onClick(View view)
        {
            mobile = mobileEdit.getText().toString();
            cardNo = cardNoEdit.getText().toString();
            pinCode = pinEdit.getText().toString();
            if (mobile.equals("")) {
                ToastUtil.showToast(context,"请输入手机号码");
                return;
            }
            if (!CommonUtils.isMobileNumber(mobile)) {
                ToastUtil.showToast(context,"请输入正确的手机号码");
                return;
            }
            if (cardNo.equals("")) {
                ToastUtil.showToast(context,"请输入充值卡号");
                return;
            }
            if (pinCode.equals("")) {
                ToastUtil.showToast(context,"请输入充值卡密码");
                return;
            }
            // Only the query starts here; the recharge waits for the user to confirm in the
            // dialog.
            queryCardInfo();
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_by_card);
        context = this;
        initLayout();
    }

    @Override protected void initLayout()
    {
        // Registering this activity as listener routes every response to visitSuccess, tagged by
        // the last argument of each send call.
        httpVisit = new BaseHttpVisit(context);
        httpVisit.setListener(this);
        titleBar = (XTitleBar) findViewById(R.id.recharge_by_card_title_bar);
        titleBar.setMidddleText(getResources().getString(R.string.recharge_button_text_card));
        titleBar.createActivityBackImageView(this);
        titleBar.createImageView(XTitleBar.Align.HORIZONTAL_RIGHT, XTitleBar.Type.HISTORY_ORDER_BUTTON, new View.OnClickListener() {
            @Override public void onClick(View view)
            {
                startActivity(createIntent(ActivityWifiByCardOrder.class));
            }
        });

        // The stored custCode pre-fills the mobile field, but the user may edit it; submitRecharge
        // later reads custCode again from preferences and sends the edited number separately as
        // mobilePhoneB.
        mobile = PreferenceHelper.getString2(this, "custCode");
        mobileEdit = (XEditText) findViewById(R.id.recharge_by_card_mobile);
        mobileEdit.setText(mobile);
        cardNoEdit = (XEditText) findViewById(R.id.recharge_by_card_card_no);
        pinEdit = (XEditText) findViewById(R.id.recharge_by_card_card_password);

        submitButton = (Button) findViewById(R.id.recharge_by_card_btn_submit);
        submitButton.setOnClickListener(submitListener);
    }

    @Override public void onResume()
    {
        super.onResume();
        g.a("ActivityRechargeByCard");
        g.b(this);
    }

    @Override protected void onPause()
    {
        super.onPause();
        g.b("ActivityRechargeByCard");
        g.a(this);
    }

    @Override public void finish()
    {
        super.finish();
        // Overriding finish gives every exit, including the title-bar back arrow, the same
        // slide-right animation.
        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
    }

    final void submitRecharge()
    {
        CardRechBodyBean bean = new CardRechBodyBean();
        bean.custCode = PreferenceHelper.getString2(this, "custCode");
        bean.cardNo = cardNo;
        // The PIN is encrypted with TripleDesCipher before it is sent, as in queryCardInfo; the
        // card number is sent as entered.
        bean.pinCode = TripleDesCipher.encrypt(pinCode);
        bean.mobilePhoneB = mobile;
        //初始化并开始Http请求
        httpVisit.sendRequestWithVnoCode("cardRech", bean, R.string.being_exchange, 0);
    }

    final void queryCardInfo()
    {
        QryCardInfoBodyBean bean = new QryCardInfoBodyBean();
        bean.cardNo = cardNo;
        bean.pinCode = TripleDesCipher.encrypt(pinCode);

        httpVisit.sendRequest("qryCardInfo", "", bean, R.string.being_wait_for_query, 1);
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
            // tags[0] is 0 for the recharge response and 1 for the card-info response; any other
            // value is ignored.
            switch (tags[0]) {
                case 0:
                    HeadBean headBean = JsonUtils.fromJson(result, HeadBean.class);
                    // A retflag of "0" means success; otherwise the server's reason is shown if it
                    // is non-empty, or else a generic retry message.
                    if ("0".equals(headBean.head.retflag)) {
                        ToastUtil.showToast(context, R.string.recharge_by_card_toast_success);
                        // Only the card and PIN are cleared, so the mobile number stays filled for
                        // the next card.
                        cardNoEdit.setText("");
                        pinEdit.setText("");
                    } else if (!TextUtils.isEmpty(headBean.head.reason)) {
                        ToastUtil.showToast(context, headBean.head.reason);
                    } else {
                        ToastUtil.showToast(context,"兑换失败，请稍候重试！");
                    }
                    break;
                case 1:
                    QryCardInfoBean qryCardInfoBean = JsonUtils.fromJson(result, QryCardInfoBean.class);
                    if ("0".equals(qryCardInfoBean.head.retflag)) {
                        // Statuses map as follows: "可用" opens the confirm dialog, "锁定" is reported
                        // as card not found, "已过期" as expired, and any other status as already
                        // used.
                        if ("可用".equals(qryCardInfoBean.body.status)) {
                            // The face value is parsed as a double and passed through
                            // CommonUtils.formatRatio with 100.0 before "元" is appended; the
                            // account line reads the live mobile field.
                            confirmDialog = new DefaultDialog(context,R.style.XDialog,"充值帐号："+mobileEdit.getText()+"\n卡密账号："+cardNo+ "\n卡密面值："+CommonUtils.formatRatio(Double.parseDouble(qryCardInfoBean.body.faceValue), 100.0) +"元"+"\n充值时长："+qryCardInfoBean.body.useMonth+"\n"+"\n确定充值吗？","",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                            // The dialog is dismissed first, then the recharge
                                            // uses the fields captured on the submit click.
                                            submitRecharge();
                                        }
                                    },"取消",null);
                            confirmDialog.show();

                        }else if ("锁定".equals(qryCardInfoBean.body.status)) {
                            ToastUtil.showToast(context,"卡号不存在");
                        }else if ("已过期".equals(qryCardInfoBean.body.status)) {
                            ToastUtil.showToast(context, "卡号已过期");
                        }else {ToastUtil.showToast(context, "卡号已使用");
                        }

                    } else if (!TextUtils.isEmpty(qryCardInfoBean.head.reason)) {
                        ToastUtil.showToast(context, qryCardInfoBean.head.reason);
                    } else {
                        ToastUtil.showToast(context, "查询卡密失败，请稍候重试！");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only JSON parse failures land here; the tag picks the recharge or the query failure
            // message.
            ToastUtil.showToast(context, tags[0] == 0 ? "兑换失败，请稍候重试！" : "查询卡密失败，请稍候重试！");
        }
    }
}
