/*
 * Judges connectivity from one HTTP response for InternetChecker, sharing its loadingDialog,
 * showLoading flag and listener. onStart shows the dialog when showLoading is on, onSuccess
 * decides by the Connection response header, and onFailure always reports blocked. Both result
 * paths dismiss the dialog only when showLoading is on.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class InternetCheckResponseHandler extends AsyncHttpResponseHandler {
    final InternetChecker checker;

    InternetCheckResponseHandler(InternetChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onStart() {
        if (checker.showLoading && !checker.loadingDialog.isShowing()) {
            checker.loadingDialog.showDialog();
        }
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        Log.i("InternetJudgment", "InternetJudgment statusCode->" + statusCode);
        String connection = "";
        for (int i = 0; i < headers.length; i++) {
            Log.i("InternetJudgment", "InternetJudgment headers->" + headers[i].getName() + ":" + headers[i].getValue());
            // Header names are compared ignoring case. If several Connection headers arrive, the
            // last one wins.
            if (headers[i].getName().equalsIgnoreCase("Connection")) {
                connection = headers[i].getValue();
            }
        }
        // Connected needs a Connection value that is present and lacks the lowercase text close.
        // For example, keep-alive passes, while close or a missing header counts as blocked. The
        // value check is case-sensitive.
        if (!TextUtils.isEmpty(connection) && !connection.contains("close")) {
            // 通过
            if (checker.listener != null) {
                checker.listener.onInternetConnected();
            }
        } else {
            // 不通
            if (checker.listener != null) {
                checker.listener.onInternetBlocked();
            }
        }
        // The verdict is delivered before the dialog is dismissed, so listeners run while it may
        // still be visible.
        if (checker.showLoading && checker.loadingDialog.isShowing()) {
            checker.loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        Log.e("InternetJudgment", "InternetJudgment statusCode->" + statusCode);
        if (checker.showLoading && checker.loadingDialog.isShowing()) {
            checker.loadingDialog.dismissDialog();
        }
        // 不通
        if (checker.listener != null) {
            checker.listener.onInternetBlocked();
        }
    }
}
