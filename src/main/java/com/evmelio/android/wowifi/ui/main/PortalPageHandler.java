/*
 * Classifies the body of an asynchronous page fetch for a BaseActivity. A page showing the
 * search-page marker reports onBaiduLoaded. A page showing the portal login title prompts the user
 * to check the account. Anything else shows the open-failure dialog and reports onBaiduFailed. A
 * failed request shows a check-network message and reports onBaiduClosed.
 */
package com.evmelio.android.wowifi.ui.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PortalPageHandler extends AsyncHttpResponseHandler {

    final BaseActivity activity;
    final BaseActivity.BaiduCallback cb;

    PortalPageHandler(BaseActivity activity, BaseActivity.BaiduCallback cb) {
        this.activity = activity;
        this.cb = cb;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] bytes) {
        // new String(bytes) decodes with the platform default charset, and the markers are matched
        // against that decoded text.
        String rlt = new String(bytes);
        // The checks run in order. The search marker, or BAIDUID in any letter case, wins before
        // the login-title test is tried.
        if (rlt.contains("百度一下") || rlt.toUpperCase().contains("BAIDUID")) {
            if (cb != null) {
                cb.onBaiduLoaded();
            }
        }
        else if (new String(bytes).indexOf("登录_中国联通无线网络") != -1) {
            // the request was redirected to the portal login page
            activity.showMessageDialog("WIFI网络受限，请检查帐号是否正常", "去检查");
        }
        else {
            activity.showOpenFailFinishDialog();
            if (cb != null) {
                cb.onBaiduFailed();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, final Header[] headers,
                          final byte[] bytes, final Throwable throwable) {
        // The message dialog appears before the callback, whatever the status code.
        activity.showMessageDialog("网页打开失败，请检查网络", "去检查");
        if (cb != null) {
            cb.onBaiduClosed();
        }
    }
}
