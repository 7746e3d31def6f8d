/*
 * Shows the usage agreement from a bundled HTML asset in a WebView under a title bar with a back
 * button. The page is reloaded on every resume, and the WebView is paused and resumed along with
 * the activity.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;

/**
 * Description: 使用协议
 */
public class ActivityProtocol extends BaseActivity
{
    private XTitleBar titleBar;
    private WebView   webView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);

        initLayout();
    }

    @Override
    protected void initLayout()
    {
        titleBar = findViewById(R.id.protocol_bar);
        webView = findViewById(R.id.protocol_content);

        titleBar.createActivityBackImageView(this);
        titleBar.setMidddleText(getString(R.string.protocol_title));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Loading here rather than in onCreate reloads the page each time the screen comes back to
        // the front.
        webView.loadUrl("file:///android_asset/protocol.html");
        // When per-view pausing is supported, only this WebView is resumed; otherwise resumeTimers
        // is used, which resumes timers for every WebView in the process.
        if (DeviceUtil.isWebViewPauseSupported())
            webView.onResume();
        else
            webView.resumeTimers();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (DeviceUtil.isWebViewPauseSupported())
            webView.onPause();
        else
            webView.pauseTimers();
    }
}
