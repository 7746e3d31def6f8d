/*
 * Shows one web page in a progress web view, with the URL and title read from the launching
 * intent's "webUrl" and "title" extras. The page loads again on every resume. The activity
 * finishes itself on pause, so leaving it for any reason ends it. Back first walks the web view's
 * history before closing.
 */
package com.evmelio.android.wowifi.ui.indexmodule;

import android.content.Intent;
import android.os.Bundle;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.XProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;

public class ActivityWebContent extends BaseActivity {

    private String webUrl;
    private String title;
    private XProgressWebView webView;
    private XTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcontent);
        initWidget();
    }

    /**
     * Called from onCreate after setContentView, because the lookups below need the inflated
     * layout.
     */
    @Override
    protected void initWidget() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        title = intent.getStringExtra("title");

        webView = (XProgressWebView) findViewById(R.id.activity_webcontent_webview);

        titleBar = (XTitleBar) findViewById(R.id.activity_webcontent_navigation_bar);
        titleBar.createBackImageView(this);
        titleBar.setMidddleText(title);
    }

    @Override
    public void onResume() {
        webView.loadUrl(webUrl);
        // DeviceUtil decides between the web view's own resume and the global timer resume;
        // onPause mirrors the same choice.
        if (DeviceUtil.supportsWebViewPause()) {
            webView.onResume();
        } else {
            webView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        webView.stopLoading();
        if (DeviceUtil.supportsWebViewPause()) {
            webView.onPause();
        } else {
            webView.pauseTimers();
        }
        super.onPause();
        // Finishing here means the activity never outlives a pause, such as one caused by the
        // screen turning off or another activity starting.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
