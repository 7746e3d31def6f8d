/*
 * Turns the result of an asynchronous GET into BaiduCallback events and dialogs on a BaseActivity.
 * A response counts as loaded only when it carries a Connection header whose value does not
 * contain "close". Otherwise the callback gets onBaiduFailed and the activity shows its
 * open-failure dialog. A failed request shows the no-network dialog and reports onBaiduClosed.
 */
package com.evmelio.android.wowifi.ui.main;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BaiduConnectionHandler extends AsyncHttpResponseHandler {

    final BaseActivity activity;
    final BaseActivity.BaiduCallback cb;

    BaiduConnectionHandler(BaseActivity activity, BaseActivity.BaiduCallback cb) {
        this.activity = activity;
        this.cb = cb;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
                          final byte[] bytes) {
        Log.i("BaseActivity", "getBaidu2 onSuccess statusCode->" + statusCode);
        String connection = "";
        // When several Connection headers arrive, the last one wins. For example, keep-alive leads
        // to onBaiduLoaded, while "close" or no header at all leads to the failure branch.
        for (int j = 0; j < headers.length; j++) {
            Log.i("BaseActivity", "getBaidu2 onSuccess headers->" + headers[j].getName() + ":" + headers[j].getValue());
            if (headers[j].getName().equalsIgnoreCase("Connection")) {
                connection = headers[j].getValue();
            }
        }
        // 百度连接不成功，是close
        if (TextUtils.isEmpty(connection) || connection.contains("close")) {
            // cb may be null, and the failure dialog is shown either way.
            if (cb != null) {
                cb.onBaiduFailed();
            }
            activity.showOpenFailDialog();
        } else {
            if (cb != null) {
                cb.onBaiduLoaded();
            }
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
                          final byte[] bytes, final Throwable throwable) {
        Log.e("BaseFragment", "getBaidu2 onFailure statusCode->" + statusCode);
        // The dialog is shown before the callback runs, whatever the status code.
        activity.showNoNetworkDialog();
        if (cb != null) {
            cb.onBaiduClosed();
        }
    }
}
