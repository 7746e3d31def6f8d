/*
 * A WebView that overlays a thin horizontal ProgressBar, enables JavaScript and DOM storage, and
 * installs its own WebViewClient and WebChromeClient. The chrome client drives the bar from load
 * progress and tracks at most one full-screen custom view, passing its show and hide to the
 * listener. hideCustomView is the single exit path, whether the page or an outside caller ends
 * full screen. The view client routes links: other schemes go to an outside activity, and http(s)
 * links either load here or open ActivityWebContent with a "webUrl" extra.
 */
package com.evmelio.android.wowifi.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.evmelio.android.wowifi.ui.index.ActivityWebContent;

/**
 * 带进度条的WebView. Reports page finish, load errors and full-screen video to its
 * WebLoadFinishListener. With setIsGotoNewActivity(true) a followed link opens in
 * ActivityWebContent instead of this view; a link that is not http(s) goes to the app that
 * handles its URI.
 */
public class MProgressWebView extends WebView {

    private ProgressBar progressBar;
    private WebLoadFinishListener listener;
    /**
     * When true, every http(s) link the page follows opens a new ActivityWebContent instead of
     * loading here.
     */
    private boolean gotoNewActivity;
    /**
     * Set after a successful hand-off to another app; nothing in this class resets it.
     */
    private boolean startActivityByUri;
    /**
     * Non-null exactly while a full-screen view from onShowCustomView is active;
     * customViewCallback belongs to that same view.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Kept in a field so getProgressChromeClient returns the very instance installed by the
     * constructor.
     */
    private final WebChromeClient progressChromeClient = new ProgressChromeClient();

    public MProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Bar height is 3dp in pixels, e.g. 9px at density 3.0, placed at 0,0 at full width
        // through WebView's AbsoluteLayout params.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        // Added as a child of the WebView itself, so it sits at the top edge of the view.
        addView(progressBar);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new ProgressWebViewClient());
        setWebChromeClient(progressChromeClient);
    }

    public void setWebLoadFinishListener(WebLoadFinishListener listener) {
        this.listener = listener;
    }

    public void setIsGotoNewActivity(boolean gotoNewActivity) {
        this.gotoNewActivity = gotoNewActivity;
    }

    /**
     * True once a link was handed to another app by its URI.
     */
    public boolean isStartActivityByUri() {
        return startActivityByUri;
    }

    public boolean isCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        // customView is cleared before the listener and callback run, so a re-entrant
        // onHideCustomView sees null and returns early.
        View view = customView;
        customView = null;
        if (listener != null) {
            listener.hideVideoFullView(view);
        }
        // Completes the show/hide pair that WebView started with onShowCustomView.
        customViewCallback.onCustomViewHidden();
    }

    public WebChromeClient getProgressChromeClient() {
        return progressChromeClient;
    }

    private class ProgressWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any other scheme, e.g. tel: or mailto:, is never loaded in the page; the return
            // below cancels the load whether or not an app was found.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    startActivityByUri = true;
                } catch (ActivityNotFoundException e) {
                    // No app handles this link; the page stays as it is.
                }
                return true;
            }
            if (gotoNewActivity) {
                // The new screen receives the URL under the "webUrl" extra, and this view stays on
                // its current page.
                getContext().startActivity(new Intent(getContext(), ActivityWebContent.class).putExtra("webUrl", url));
                return true;
            }
            // Returning false lets this WebView load the http(s) URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden here as well as at 100% progress, then the listener is told the load
            // finished.
            progressBar.setVisibility(View.GONE);
            if (listener != null) {
                listener.LoadFinish(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (listener != null) {
                // Passes the outer view; the view argument is this same WebView, since this client
                // is installed on it.
                listener.LoadError(MProgressWebView.this);
            }
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // E.g. progress 45 shows the bar 45% full (default max 100); at 100 the bar hides.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one full-screen view at a time: a second request is refused at once through its
            // own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            if (listener != null) {
                listener.showVideoFullView(view);
            }
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }

    /**
     * showVideoFullView and hideVideoFullView receive the same View instance for one full-screen
     * session; LoadError receives this web view.
     */
    public interface WebLoadFinishListener {
        void LoadFinish(WebView view);

        void LoadError(View view);

        void isVideo();

        void showVideoFullView(View view);

        void hideVideoFullView(View view);
    }
}
