/*
 * Lets the user recharge a phone account with a prepaid card number and password, in two server
 * round trips. The submit handler checks the inputs and stores them in fields, then queryCardInfo
 * asks the server about the card. If visitSuccess finds the card usable, it opens a confirmation
 * dialog, and only that dialog's confirm button calls submitRecharge. visitSuccess tells the two
 * replies apart by the integer tag each request is sent with.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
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

import org.json.JSONException;

/**
 * 卡密充值
 */
public class CamiloFragment extends BaseFragment {

    //充值电话号码
    XEditText mobileInput;
    //充值卡卡号
    XEditText cardNoInput;
    //个人卡密
    XEditText passwordInput;
    //提交按钮
    private Button submitButton;

    /**
     * Filled in by the submit handler and read again later by queryCardInfo and submitRecharge, so
     * the recharge sends the values from the click that started the query.
     */
    String mobile;
    String cardNo;
    String cardPassword;

    /**
     * Kept in fields so that the anonymous click listeners inside the dialogs can dismiss the
     * dialog that created them.
     */
    DefaultDialog confirmDialog;
    DefaultDialog activateDialog;
    private Button button;
    private XTitleBar titleBar;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_kamiwindow, container, false);

        // The fragment registers itself as the listener, so replies to both the card query and the
        // recharge arrive in visitSuccess.
        this.baseHttpVisit = new BaseHttpVisit(context);
        this.baseHttpVisit.setListener(this);
        // The phone box is prefilled from the stored "custCode" preference.
        mobile = PreferenceHelper.getString2(getActivity(), "custCode");
        mobileInput = (XEditText) view.findViewById(R.id.recharge_by_card_mobile);
        mobileInput.setText(mobile);
        Editable edittext = mobileInput.getText();
        // Puts the caret after the prefilled text, so for an 11-digit number the caret sits at
        // position 11.
        Selection.setSelection(edittext, edittext.length());
        cardNoInput = (XEditText) view.findViewById(R.id.recharge_by_card_card_no);
        passwordInput = (XEditText) view.findViewById(R.id.recharge_by_card_card_password);
        this.submitButton = (Button) view.findViewById(R.id.recharge_by_card_btn_submit);

        this.submitButton.setOnClickListener(submitListener);
        // Runs once at creation and only shows a toast, so the submit button stays usable; the
        // click handler repeats the format check.
        validateMobile();
        return view;
    }

    private void validateMobile() {
        String mobile = mobileInput.getText().toString().trim();
        if (!CommonUtils.isMobileNumber(mobile)) {
            ToastUtil.showToast(context, "请输入正确的手机号码");
        }
    }

    //获取wifi的id
    public String getWifiSsid() {

        // Reads the SSID of the current Wi-Fi connection; it returns an empty string when the SSID
        // is null.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wf = wm.getConnectionInfo();
        String ssid = wf.getSSID();

        if (ssid == null) {
            return "";
        }

        // Android wraps a UTF-8 decodable SSID in double quotes, so "\"MyNet\"" becomes MyNet
        // here, and surrounding spaces are trimmed.
        return ssid.replaceAll("\"", "").trim();
    }


    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //获取输入的手机号，卡号，密码
            mobile = mobileInput.getText().toString();
            cardNo = cardNoInput.getText().toString();
            cardPassword = passwordInput.getText().toString();

            // The empty check comes before the format check so that an empty box gets its own
            // prompt. The checks run in order and stop at the first failure, and unlike
            // validateMobile they do not trim the input.
            if (mobile.equals("")) {
                ToastUtil.showToast(context, "请输入手机号码");
                return;
            }

            if (!CommonUtils.isMobileNumber(mobile)) {
                ToastUtil.showToast(context, "请输入正确的手机号码");
                return;
            }

            if (cardNo.equals("")) {
                ToastUtil.showToast(context, "请输入充值卡号");
                return;
            }

            if (cardPassword.equals("")) {
                ToastUtil.showToast(context, "请输入充值卡密码");
                return;
            }

            // Only queries the card; the recharge waits until the user confirms the dialog shown
            // in visitSuccess.
            queryCardInfo();

        }
    };

    @Override
    /**
     * 页面对应的方法，只用来填友盟用的
     */
    public void onResume() {
        super.onResume();
        // Umeng
        com.umeng.a.g.a("ActivityRechargeByCard");
        com.umeng.a.g.b(getActivity());
    }

    @Override
    /**
     * 页面对应的方法，只用来填友盟用的
     */
    public void onPause() {
        super.onPause();
        // Umeng
        com.umeng.a.g.b("ActivityRechargeByCard");
        com.umeng.a.g.a(getActivity());
    }

    final void submitRecharge() {
        // Builds the recharge body from the values captured at click time plus the stored
        // "custCode".
        CardRechBodyBean bodyBean = new CardRechBodyBean();//充值的body
        bodyBean.custCode = PreferenceHelper.getString2(getActivity(), "custCode");
        bodyBean.cardNo = cardNo;
        // The card password is passed through TripleDesCipher.encrypt before being put in the
        // body, while the card number and phone go as typed.
        bodyBean.pinCode = TripleDesCipher.encrypt(cardPassword);
        bodyBean.mobilePhoneB = mobile;

        // The trailing 0 matches case 0 in visitSuccess.
        this.baseHttpVisit.sendRequestWithVnoCode("cardRech", bodyBean, R.string.being_exchange, 0);
    }

    final void queryCardInfo() {
        // 查卡
        QryCardInfoBodyBean bodyBean = new QryCardInfoBodyBean(); //查询的body
        // 设置参数
        bodyBean.cardNo = cardNo;
        bodyBean.pinCode = TripleDesCipher.encrypt(cardPassword);

        // The trailing 1 matches case 1 in visitSuccess.
        this.baseHttpVisit.sendRequest("qryCardInfo", "", bodyBean, R.string.being_wait_for_query, 1);
    }


    @Override
    public void visitSuccess(String result, int... types) {
        try {
            // types[0] carries the tag given with the request, 0 for the recharge and 1 for the
            // card query.
            switch (types[0]) {
                case 0:
                    // 充值
                    HeadBean retval = JsonUtils.fromJson(result, HeadBean.class);
                    // A retflag of "0" counts as success; the card and password boxes are cleared
                    // while the phone stays for the next card.
                    if ("0".equals(retval.head.retflag)) {
                        ToastUtil.showToast(context, R.string.recharge_by_card_toast_success);
                        this.cardNoInput.setText("");
                        this.passwordInput.setText("");

                    } else {
                        // This one retflag opens a dialog with a single dismiss button. Any other
                        // failure shows the server's reason if there is one, otherwise a generic
                        // toast.
                        if ("WBOSS-00-0058".equals(retval.head.retflag)) {

                            activateDialog = new DefaultDialog(context, "请先使用app上网激活账号", "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    activateDialog.dismissDialog();
                                }
                            });
                            activateDialog.showDialog();
                        } else if (!TextUtils.isEmpty(retval.head.reason)) {
                            ToastUtil.showToast(context, retval.head.reason);
                        } else {
                            ToastUtil.showToast(context, "兑换失败，请稍候重试！");
                        }
                    }
                    break;
                case 1:
                    // 查卡
                    QryCardInfoBean retval2 = JsonUtils.fromJson(result, QryCardInfoBean.class);

                    if ("0".equals(retval2.head.retflag)) {
                        // Only the status "可用" leads to the confirmation dialog, and the recharge
                        // starts only from that dialog's positive button.
                        if ("可用".equals(retval2.body.status))
                        {
                            // faceValue must parse as a double for this message to be built; only
                            // JSONException is caught below.
                            confirmDialog = new DefaultDialog(context, R.style.XDialog, "充值帐号：" + this.mobileInput.getText() + "\n" +
                                    "卡密账号：" + this.cardNo + "\n" +
                                    "卡密面值：" + CommonUtils.formatRatio(Double.parseDouble(retval2.body.faceValue), 100.0) + "元\n" +
                                    "充值时长：" + retval2.body.useMonth + "\n" +
                                    "\n" +
                                    "确定充值吗？",
                                    "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                    //卡密充值
                                    submitRecharge();
                                }
                            }, "取消", null);
                            confirmDialog.show();

                        } else
                        {
                            // Any status other than "可用", "锁定" or "已过期" falls through to the
                            // "卡号已使用" toast.
                            if ("锁定".equals(retval2.body.status)) {
                                ToastUtil.showToast(context, "卡号不存在");
                            } else if ("已过期".equals(retval2.body.status)) {
                                ToastUtil.showToast(context, "卡号已过期");
                            } else {
                                ToastUtil.showToast(context, "卡号已使用");
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(retval2.head.reason)) {
                            ToastUtil.showToast(context, retval2.head.reason);
                        } else {
                            ToastUtil.showToast(context, "查询卡密失败，请稍候重试！");
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // When a reply can't be parsed, the tag picks the failure message for the request that
            // was sent.
            ToastUtil.showToast(context, types[0] == 0 ? "兑换失败，请稍候重试！" : "查询卡密失败，请稍候重试！");
        }
    }

}
