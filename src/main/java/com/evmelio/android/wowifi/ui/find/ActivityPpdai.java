/*
 * Hosts a fixed web page in an MProgressWebView with an error layout and refresh button. onResume
 * keeps the shown page when resumeShownPage returns true and otherwise calls loadPpdaiPage.
 * onPause records whether loading was unfinished, stops it and pauses the web view. With no
 * network, or on a load error from the view, the error layout replaces the web view until the
 * refresh button reloads.
 */
package com.evmelio.android.wowifi.ui.find;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.MProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;

public class ActivityPpdai extends BaseActivity implements MProgressWebView.WebLoadFinishListener {
	
	private XTitleBar titleBar;
	private MProgressWebView webView;
	
    private LinearLayout errorLayout;
    private Button refreshButton;
    private boolean loadStopped; // onPause stopped a page that was still loading

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ppdai);
		initLayout();
	}
	
	@Override
	protected void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.activity_ppdai_navigation_bar);
		titleBar.setMidddleText(getString(R.string.text_recommend_module));
		titleBar.createActivityBackImageView(this);
		
		webView = (MProgressWebView) findViewById(R.id.activity_ppdai_progressWebView);
		webView.setWebLoadFinishListener(this);

        errorLayout = (LinearLayout)findViewById(R.id.ll_web_view_err);
        refreshButton = (Button)findViewById(R.id.bt_refresh_webview);
        // The activity is the listener; onClick matches the refresh button by its id.
        refreshButton.setOnClickListener(this);
	}
	
	private void loadPpdaiPage() {
        // With network, the URL is loaded and the web view resumed the same way onPause paused it;
        // without network, the error layout is shown instead.
        if (DeviceUtil.isNetworkAvailable(this)) {
			
			webView.loadUrl("http://union.portal.example/portal/channel/wanfangqiu-paipai28");
			if(DeviceUtil.supportsWebViewPause()){
            	webView.onResume();
            }else{
            	webView.resumeTimers();
            }
		}else{
			errorLayout.setVisibility(View.VISIBLE);
        	webView.setVisibility(View.GONE);
		}
		
	}
	
    @Override
    public void onResume() {
        Log.i("WoWifi", ActivityPpdai.class.getSimpleName() + " " + "OnResume().");
        super.onResume();
        com.umeng.a.g.a(ActivityPpdai.class.getSimpleName());
        com.umeng.a.g.b(this);
        // A true result keeps the current page; otherwise the page is loaded again on every
        // resume.
        if (resumeShownPage(webView, errorLayout, loadStopped)) {
            return;
        }
        loadPpdaiPage();
    }
	@Override
	public void onPause() {
		Log.i("WoWifi", ActivityPpdai.class.getSimpleName() + " " + "OnPause().");
        super.onPause();
		com.umeng.a.g.b(ActivityPpdai.class.getSimpleName());
		com.umeng.a.g.a(this);       
        // Read before stopLoading: a pause at progress 40 stores true, a finished page stores
        // false.
        loadStopped = webView.getProgress() < 100;
        webView.stopLoading();
        // Mirrors the resume branch in loadPpdaiPage; pauseTimers affects every WebView in the
        // process.
        if(DeviceUtil.supportsWebViewPause()){
        	webView.onPause();
        }else{
        	webView.pauseTimers();
        }
    }
	
	/**
     * 按键监听
     **********************************************************
     */
	@Override
	public void onBackPressed() {
        // History is walked back first; the activity finishes only when no earlier page exists.
        if (webView.canGoBack()) {
        	webView.goBack();            
        } else {
            finish();
        }
		
	}
	
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.bt_refresh_webview:
        		// Visibility is reset before reloading; if the network is still down,
        		// loadPpdaiPage flips it back to the error layout.
        		errorLayout.setVisibility(View.GONE);
            	webView.setVisibility(View.VISIBLE);
        		loadPpdaiPage();
        		break;
        }
    }
	
	@Override
	public void hideVideoFullView(View paramView) {
		
	}

	@Override
	public void LoadError(View paramView) {
		// Reported by MProgressWebView on a failed load; the refresh button is the way back.
		errorLayout.setVisibility(View.VISIBLE);
    	webView.setVisibility(View.GONE);
	}

	@Override
	public void LoadFinish(WebView paramWebView) {
		
	}

	@Override
	public void isVideo() {
		
	}

	@Override
	public void showVideoFullView(View paramView) {
		
	}
	
}
