/*
 * Reads the reply to a portal check request. On success, the Connection header decides between
 * reporting auth passed and loading the WebView. On failure, the Location header is handed to the
 * helper's redirect handling.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PortalCheckResponseHandler extends AsyncHttpResponseHandler {
    final PortalAuthHelper helper;

    PortalCheckResponseHandler(PortalAuthHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // This stays "" when no Connection header is present. With several Connection headers, the
        // last one read wins.
        String connection = "";
        for (int i = 0; i < headers.length; i++) {
            if (headers[i].getName().equalsIgnoreCase("Connection")) {
                connection = headers[i].getValue();
            }
        }
        // For example, "keep-alive" passes. "close" or a missing header leads to loadWebView
        // instead.
        if (!TextUtils.isEmpty(connection) && !connection.contains("close")) {
            // 已能上网
            if (helper.listener != null) {
                helper.listener.onAuthPassed();
            }
        } else {
            // 页面内跳转的认证页，用 WebView 取最终地址
            helper.loadWebView();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
        // 重定向到认证页，Location 为空时按网络异常处理
        helper.handleRedirectUrl(helper.getLocationHeader(headers));
    }
}
