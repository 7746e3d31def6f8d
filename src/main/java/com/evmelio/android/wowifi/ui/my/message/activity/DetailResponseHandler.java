/*
 * Receives the message-detail response for ActivityMessageDetailed and drives that activity's UI
 * directly. onStart shows its loading dialog. onSuccess parses the body as JSON and branches on
 * the "code" string. onFailure toasts and closes the activity, and onFinish hides the dialog. It
 * depends on the activity's loadingDialog, text views, message, context and tag already being set.
 */
package com.evmelio.android.wowifi.ui.my.message.activity;

import android.util.Log;

import com.evmelio.android.wowifi.ui.my.bean.MessageListBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DetailResponseHandler extends AsyncHttpResponseHandler {
    final ActivityMessageDetailed detailActivity;

    DetailResponseHandler(ActivityMessageDetailed activityMessageDetailed) {
        detailActivity = activityMessageDetailed;
    }

    @Override
    public void onStart() {
        detailActivity.loadingDialog.showLoading();
        super.onStart();
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.i(detailActivity.tag, "success MessagesStatusCode ->" + statusCode);
        String success = new String(responseBody);
        Log.i(detailActivity.tag, "success Messages ->" + success);
        JSONObject jsonObject;
        try {
            // For code "0", the string form of the "message" value is parsed into a new
            // MessageListBean. That bean replaces the activity's copy, and the three text views
            // are redrawn from it.
            jsonObject = new JSONObject(success);
            String code = jsonObject.getString("code");
            String messageVal;
            if ("0".equals(code)) {
                messageVal = jsonObject.getString("message");
                detailActivity.message = JsonUtils.fromJson(messageVal, MessageListBean.class);
                detailActivity.titleView.setText(detailActivity.message.name);
                detailActivity.timeView.setText(detailActivity.message.createdon);
                detailActivity.contentView.setText(detailActivity.message.content);
            } else if ("3".equals(code)) {
                ToastUtil.showToast(detailActivity.context, "消息不存在");
                detailActivity.loadingDialog.dismissLoading();
                detailActivity.finish();
            } else {
                //返回错误！
                ToastUtil.showBusyToast(detailActivity.context);
                Log.e(detailActivity.tag, jsonObject.getString("msg"));
                detailActivity.finish();
            }
        } catch (JSONException e) {
            // A body that is not JSON or lacks "code" only logs the stack trace. The activity
            // stays open, showing the intent data.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("WoWifi", "failure MessagesStatusCode ->" + statusCode);
        ToastUtil.showBusyToast(detailActivity.context);
        detailActivity.loadingDialog.dismissLoading();
        detailActivity.finish();
    }

    @Override
    public void onFinish() {
        // onFinish runs after onSuccess or onFailure, so the dialog is dismissed on every outcome;
        // the earlier dismiss calls just repeat it.
        detailActivity.loadingDialog.dismissLoading();
        super.onFinish();
    }
}
