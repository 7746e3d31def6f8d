/*
 * Turns a fragment's asynchronous GET into BaseFragment.ProbeCallback events without showing any
 * UI. A response with a Connection header that does not contain "close" reports onSuccess. A
 * missing or "close" header reports onFallback. A failed request reports onError.
 * BaseFragment.probeBaidu creates one handler per probe.
 */
package com.evmelio.android.wowifi.ui.main;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BaiduProbeHandler extends AsyncHttpResponseHandler {

    final BaseFragment fragment;
    final BaseFragment.ProbeCallback cb;

    BaiduProbeHandler(BaseFragment fragment, BaseFragment.ProbeCallback cb) {
        this.fragment = fragment;
        this.cb = cb;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
                          final byte[] bytes) {
        Log.i("BaseFragment", "getBaidu onSuccess statusCode->" + statusCode);
        String connection = "";
        // The last Connection header seen decides the outcome. For example, "keep-alive" means
        // onSuccess, while "close" or an absent header leaves connection empty or closing, which
        // means onFallback.
        for (int j = 0; j < headers.length; j++) {
            Log.i("BaseFragment", "getBaidu onSuccess headers->" + headers[j].getName() + ":" + headers[j].getValue());
            if (headers[j].getName().equalsIgnoreCase("Connection")) {
                connection = headers[j].getValue();
            }
        }
        // 百度连接不成功，是close
        if (TextUtils.isEmpty(connection) || connection.contains("close")) {
            // A null cb makes every outcome silent apart from the log lines.
            if (cb != null) {
                cb.onFallback();
            }
        } else {
            if (cb != null) {
                cb.onSuccess();
            }
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
                          final byte[] bytes, final Throwable throwable) {
        Log.e("BaseFragment", "getBaidu onFailure statusCode->" + statusCode);
        // The library calls onFailure for transport errors and for unsuccessful status codes
        // alike, and both end in onError here.
        if (cb != null) {
            cb.onError();
        }
    }
}
