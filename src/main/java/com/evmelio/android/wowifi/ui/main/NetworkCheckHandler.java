/*
 * Maps an asynchronous HTTP result to BaseActivity.AdsCallback events. A successful response still
 * needs DeviceUtil to report an available network before onAdLoaded fires; otherwise onAdFailed
 * fires. A failed request reports onAdClosed.
 */
package com.evmelio.android.wowifi.ui.main;

import com.evmelio.android.wowifi.util.DeviceUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class NetworkCheckHandler extends AsyncHttpResponseHandler {

    final BaseActivity activity;
    final BaseActivity.AdsCallback cb;

    NetworkCheckHandler(BaseActivity activity, BaseActivity.AdsCallback cb) {
        this.activity = activity;
        this.cb = cb;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers,
                          final byte[] bytes) {
        // The status, headers and body are not examined. Only the device's connectivity at the
        // time of the callback decides between loaded and failed.
        if (DeviceUtil.isNetworkAvailable(activity)) {
            if (cb != null) {
                cb.onAdLoaded();
            }
        }
        else {
            if (cb != null) {
                cb.onAdFailed();
            }
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
                          final byte[] bytes, final Throwable throwable) {
        // Failures of every kind end in onAdClosed, and cb may be null.
        if (cb != null) {
            cb.onAdClosed();
        }
    }
}
