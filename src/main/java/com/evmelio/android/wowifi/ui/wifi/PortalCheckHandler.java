/*
 * Handles message 0 on the handler's thread by deciding, from the helper's current URL, whether
 * the portal check has passed or the URL must go through redirect handling.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.os.Handler;
import android.os.Message;

class PortalCheckHandler extends Handler {
    final PortalAuthHelper helper;

    PortalCheckHandler(PortalAuthHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // A URL containing "163" or "baidu" counts as passed. Any other URL goes to
                // handleRedirectUrl. Messages other than 0 are ignored.
                if (helper.currentUrl.contains("163") || helper.currentUrl.contains("baidu")) {
                    // 通过
                    if (helper.listener != null) {
                        helper.listener.onAuthPassed();
                    }
                } else {
                    helper.handleRedirectUrl(helper.currentUrl);
                }
                break;
            default:
                break;
        }
    }
}
