/*
 * Checks whether the device can reach the internet. checkInternet clears the stored authStart
 * flag, cancels any pending verdict and sends one GET with a 10-second timeout and redirects off.
 * InternetCheckResponseHandler then reads this object's package-visible loadingDialog, showLoading
 * and listener to show progress and report the result. A second, WebView-based check records the
 * finished page URL and posts a delayed message 0 to InternetCheckHandler, which compares that
 * URL. Set the listener before checking, because results are dropped while it is null.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 联网检测
 */
public class InternetChecker {

    private Context context;
    /**
     * Bound to the Looper of the thread that constructs this checker. Its message 0 carries the
     * delayed WebView verdict.
     */
    private Handler handler = new InternetCheckHandler(this);
    private AsyncHttpClient httpClient;

    private WebView webView;

    /**
     * 判断页面是否已加载完成
     */
    private boolean pageLoaded = false;

    public InternetChecker(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context, "请稍候...");
        // Progress is shown by default until checkInternet(false) changes it.
        showLoading = true;
        httpClient = new AsyncHttpClient();
    }

    /**
     * 进度对话框
     */
    LoadingDialog loadingDialog;

    /**
     * 网络监测
     */
    public void checkInternet() {
        // 重置强网认证标识
        PreferenceHelper.putBoolean(context, "authStart", false);
        pageLoaded = false;
        // Drops a not-yet-delivered WebView verdict from an earlier run, so it cannot report after
        // this new check.
        handler.removeMessages(0);
        httpClient.setTimeout(10000);
        // With redirects off, a redirect answer is judged as it arrives instead of the page it
        // points to.
        httpClient.setEnableRedirects(false);
        httpClient.get("http://www.baidu.com", new InternetCheckResponseHandler(this));
    }

    /**
     * 网络监测是否显示对话框
     */
    boolean showLoading;

    /**
     * 进行联网检测
     * @param showLoading 是否显示"请稍后"对话框
     */
    public void checkInternet(boolean showLoading) {
        // The flag persists, so later calls to the no-argument checkInternet keep this choice.
        this.showLoading = showLoading;
        checkInternet();
    }

    /**
     * 用 WebView 加载百度首页检测联网
     */
    private void loadWebView() {
        webView = new WebView(context);
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new InternetPageClient());
        webView.loadUrl("http://www.baidu.com");
        // WebView.onResume exists only from Honeycomb on, so older devices resume timers instead.
        if (DeviceUtil.isHoneycombOrHigher()) {
            webView.onResume();
        } else {
            webView.resumeTimers();
        }
    }

    /**
     * 具体监测内容
     */
    private class InternetPageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            // onPageFinished can fire several times as redirects complete. Only the first call
            // schedules the verdict, while currentUrl keeps updating, so after 3 seconds the
            // handler sees the latest URL.
            if (!pageLoaded) {
                pageLoaded = true;
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }

    }

    String currentUrl;

    /**
     * 监测回调
     */
    public void setListener(InternetCheckListener listener) {
        this.listener = listener;
    }

    /**
     * 检测结果回调
     */
    InternetCheckListener listener;

    /**
     * 网络回调监听
     */
    public interface InternetCheckListener {
        void onInternetConnected();
        void onInternetBlocked();
    }

}
