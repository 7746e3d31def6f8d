package com.evmelio.android.wowifi.ui.find;

import android.os.Bundle;
import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.XProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;

/**
 * Screen with a title bar and a progress web view. The page loads only from onBaiduLoaded; the
 * closed and failed callbacks leave the view empty.
 */
public class ActivityYpw extends BaseActivity implements BaseActivity.BaiduCallback {
    private XTitleBar titleBar;
    private XProgressWebView webView;
    private boolean loadStopped; // onPause stopped a page that was still loading

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypw);
        this.initLayout();
    }

    @Override
    protected void initLayout() {
        this.titleBar = (XTitleBar) this.findViewById(R.id.activity_ypw_navigation_bar);
        this.titleBar.setMidddleText(this.getString(R.string.text_recommend_module));
        this.titleBar.createActivityBackImageView(this);
        this.webView = (XProgressWebView) this.findViewById(R.id.activity_ypw_progressWebView);
    }

    @Override
    public void onResume() {
        Log.i("WoWifi", "ActivityYpw OnResume().");
        super.onResume();
        com.umeng.a.g.a("ActivityYpw");
        com.umeng.a.g.b(this);
        if (DeviceUtil.canPauseWebView()) {
            this.webView.onResume();
        } else {
            this.webView.resumeTimers();
        }

        // Runs on every resume; onBaiduLoaded loads the page only the first time, and again only
        // when onPause stopped it loading.
        this.requestBaidu(this);
    }


    @Override
    public void onPause() {
        Log.i("WoWifi", "ActivityYpw OnPause().");
        super.onPause();
        com.umeng.a.g.b("ActivityYpw");
        com.umeng.a.g.a(this);
        // 停止加载网页
        this.loadStopped = this.webView.getProgress() < 100;
        this.webView.stopLoading();
        // pauseTimers affects every web view in the process, not just this one. The matching
        // resume call in onResume must use the same DeviceUtil.canPauseWebView test, or
        // timers stay paused.
        if (DeviceUtil.canPauseWebView()) {
            this.webView.onPause();
        } else {
            this.webView.pauseTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and closes the screen only when there is nothing to go
        // back to.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onBaiduClosed() {
        // do nothing.
    }

    @Override
    public void onBaiduFailed() {
        // do nothing.
    }

    @Override
    public void onBaiduLoaded() {
        if (this.webView.getUrl() == null) {
            this.webView.loadUrl("http://203.0.113.70/blueCollar/index?tel=10000000000&source=lanlinbao");
        } else if (this.loadStopped) {
            this.webView.reload();
        }

        // Mirrors the branch in onPause and must keep the same test.
        if (DeviceUtil.canPauseWebView()) {
            this.webView.onResume();
        } else {
            this.webView.resumeTimers();
        }
    }
}
