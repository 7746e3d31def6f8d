/*
 * Delivers the verdict of the WebView-based connectivity check. On message 0 it dismisses the
 * checker's loading dialog, then reports connected if the last finished page URL contains either
 * expected host substring, and blocked otherwise.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class InternetCheckHandler extends Handler {
    final InternetChecker checker;

    InternetCheckHandler(InternetChecker checker) {
        this.checker = checker;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (checker.loadingDialog.isShowing()) {
                    checker.loadingDialog.dismissDialog();
                }
                Log.i("InternetJudgment", "onPageFinished1:" + checker.currentUrl);
                // A page that finished on any other URL counts as blocked. The listener callbacks
                // are skipped when no listener is set.
                if (!checker.currentUrl.contains("163") && !checker.currentUrl.contains("baidu")) {
                    Log.i("InternetJudgment", "onPageFinished2:" + checker.currentUrl);
                    // 不通
                    if (checker.listener != null) {
                        checker.listener.onInternetBlocked();
                    }
                } else {
                    // 通过
                    if (checker.listener != null) {
                        checker.listener.onInternetConnected();
                    }
                }
                break;
            default:
                break;
        }
    }
}
