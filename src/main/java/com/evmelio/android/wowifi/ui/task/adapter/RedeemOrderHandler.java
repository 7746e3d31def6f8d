/*
 * Handles the response to a product redemption request made for a MarketAdapter, showing its
 * loading dialog when the request starts and closing it when the request ends. A successful body
 * is parsed into a BaseBean, and its code picks the toast; code 0 also calls the owner's listener
 * through onExchanged. Parse errors and failed requests both fall back to the generic busy toast.
 */
package com.evmelio.android.wowifi.ui.task.adapter;

import android.util.Log;

import com.evmelio.android.wowifi.ui.main.bean.BaseBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;

class RedeemOrderHandler extends AsyncHttpResponseHandler {

    /**
     * Gives the context for toasts, the log tag and the optional listener; these are read when the
     * response arrives, so they are the adapter's values at that moment.
     */
    final MarketAdapter owner;
    final LoadingDialog loadingDialog;

    RedeemOrderHandler(MarketAdapter owner, LoadingDialog loadingDialog) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onStart() {
        loadingDialog.showDialog();
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.i(owner.TAG, "success RedeemOrderStatusCode ->" + statusCode);
        // No charset is passed, so the body is decoded with the platform default.
        String strResponse = new String(responseBody);
        Log.i(owner.TAG, "success RedeemOrder ->" + strResponse);

        try {
            BaseBean bean = JsonUtils.fromJson(strResponse, BaseBean.class);
            // Codes 3 to 8 each get their own message and log the server msg; any other non-zero
            // code, such as 1 or 2, shows the busy toast.
            switch (bean.code) {
                case 0:
                    ToastUtil.showToast(owner.context, "兑换成功");
                    // The listener is optional; when it is null, only the callback is skipped and
                    // the success toast still shows.
                    if (owner.listener != null) {
                        owner.listener.onExchanged();
                    }
                    break;
                case 3:
                    ToastUtil.showToast(owner.context, "用户不存在");
                    Log.e(owner.TAG, bean.msg);
                    break;
                case 4:
                    ToastUtil.showToast(owner.context, "兑换的商品不存在");
                    Log.e(owner.TAG, bean.msg);
                    break;
                case 5:
                    ToastUtil.showToast(owner.context, "商品未开放购买");
                    Log.e(owner.TAG, bean.msg);
                    break;
                case 6:
                    ToastUtil.showToast(owner.context, "商品已下架");
                    Log.e(owner.TAG, bean.msg);
                    break;
                case 7:
                    ToastUtil.showToast(owner.context, "商品已售空");
                    Log.e(owner.TAG, bean.msg);
                    break;
                case 8:
                    ToastUtil.showToast(owner.context, "积分不足，无法兑换");
                    Log.e(owner.TAG, bean.msg);
                    break;
                default:
                    ToastUtil.showBusyToast(owner.context);
                    Log.e(owner.TAG, bean.msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showBusyToast(owner.context);
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("WoWifi", "failure RedeemOrderStatusCode ->" + statusCode);
        ToastUtil.showBusyToast(owner.context);
    }

    @Override
    public void onFinish() {
        // The library calls onFinish after either onSuccess or onFailure, so the dialog opened in
        // onStart closes on both paths.
        loadingDialog.dismissDialog();
        super.onFinish();
    }
}
