/*
 * Screen that shows a single web page in a progress web view under a title bar with a back button.
 * onCreate inflates the layout, binds the views in initLayout and only then calls loadFloatPage,
 * which needs webView to be set already. The activity registers itself as the web view's load
 * listener, and none of its listener callbacks takes any action.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.MProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;

public class ActivityXuanFu extends BaseActivity implements MProgressWebView.WebLoadFinishListener {

    private MProgressWebView webView;
    private XTitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live2);
        initLayout();
        loadFloatPage();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar) findViewById(R.id.live_bar);
        titleBar.createActivityBackImageView(this);
        webView = (MProgressWebView) findViewById(R.id.yy_live);
        webView.setWebLoadFinishListener(this);
    }

    private void loadFloatPage() {
        if (DeviceUtil.isNetworkConnected(getBaseContext())) {
            // The page loads only while the web view has no URL, so calling this again keeps the
            // current page instead of reloading it.
            if (getBaseContext() != null && TextUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl("http://203.0.113.10:9191/portal/app/float.html?theme=appv311-android&scroll=true");
            }
            webView.setIsGotoNewActivity(true);
            webView.setVisibility(View.VISIBLE);
            // Low-end devices resume only this web view; other devices call resumeTimers, which
            // resumes timers for every web view in the process.
            if (DeviceUtil.isLowEndDevice()) {
                webView.onResume();
            } else {
                webView.resumeTimers();
            }
        } else {
            // With no network the web view is hidden and no page is requested.
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.g.b("FragmentFind");
    }

    @Override
    public void LoadFinish(WebView webView) {

    }

    @Override
    public void LoadError(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void isVideo() {

    }

    @Override
    public void showVideoFullView(View view) {

    }

    @Override
    public void hideVideoFullView(View view) {

    }
}
