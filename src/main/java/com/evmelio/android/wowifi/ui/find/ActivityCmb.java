/*
 * Hosts a bank web page in an MProgressWebView with the KeyBoardInit secure keyboard attached to
 * it. initLayout wires the title bar, web view, keyboard and error layout, and onResume either
 * keeps the current page (when resumeShownPage returns true) or loads the home page. onPause
 * records whether loading was cut short, stops the load and pauses the web view. With no network,
 * or on a load error, the error layout replaces the web view until the refresh button reloads.
 */
package com.evmelio.android.wowifi.ui.find;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.cmbc_keyboardjar.util.KeyBoardInit;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.MProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;

/**
 * 银行网页（带安全键盘）
 */
public class ActivityCmb extends BaseActivity implements MProgressWebView.WebLoadFinishListener {
	
	private XTitleBar titleBar;
	private MProgressWebView webView;
	
    private LinearLayout errorLayout;
    private Button refreshButton;

    /**
     * Shared instance from KeyBoardInit.getInstance(), bound to this activity and web view in
     * initLayout; both exit paths use it to hide the keyboard.
     */
    KeyBoardInit keyBoard;
    private boolean loadStopped; // onPause stopped a page that was still loading
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmb);
		initLayout();
	}
	
	@Override
	protected void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.activity_cmb_navigation_bar);
		titleBar.setMidddleText(getString(R.string.text_recommend_module));
		titleBar.createActivityBackImageView(this, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same cleanup as the exit branch of onBackPressed. keyBoard is assigned later in
				// initLayout, which is fine because this only runs on a click after initLayout has
				// returned.
				KeyBoardInit. cleanPass();
				keyBoard.hideKeyBoard();
				finish();
			}
		});
		
		webView = (MProgressWebView) findViewById(R.id.activity_cmb_progressWebView);
		webView.setWebLoadFinishListener(this);
		
		keyBoard = KeyBoardInit.getInstance();
		// Must come after the web view lookup, since the keyboard is attached to that view
		// instance.
		keyBoard.initThirtyPartMethord(this, webView);

        errorLayout = (LinearLayout)findViewById(R.id.ll_web_view_err);
        refreshButton = (Button)findViewById(R.id.bt_refresh_webview);
        // The activity itself is the listener; onClick tells the refresh button apart by its id.
        refreshButton.setOnClickListener(this);
	}
	
    @Override
    public void onResume() {
        Log.i("WoWifi", "FragmentAppModule OnResume().");
        super.onResume();
        com.umeng.a.g.a(ActivityCmb.class.getSimpleName());
        com.umeng.a.g.b(this);
        // If this returns true the shown page is kept; otherwise the web view is made visible
        // again and the home page is reloaded.
        if (resumeShownPage(webView, errorLayout, loadStopped)) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadHomePage();
    }
	@Override
	public void onPause() {
		Log.i("WoWifi", "FragmentAppModule OnPause().");
        super.onPause();
		com.umeng.a.g.b(ActivityCmb.class.getSimpleName());
		com.umeng.a.g.a(this);       
        // Taken before stopLoading so it reflects the page as it was: a pause at progress 60
        // stores true, at 100 false. onResume passes it to resumeShownPage.
        loadStopped = webView.getProgress() < 100;
        webView.stopLoading();
        // pauseTimers acts on every WebView in the process; loadHomePage makes the matching resume
        // call.
        if(DeviceUtil.supportsWebViewPause()){
        	webView.onPause();
        }else{
        	webView.pauseTimers();
        }
        KeyBoardInit. cleanPass();
    }
	
	/**
     * 按键监听
     **********************************************************
     */
	@Override
	public void onBackPressed() {
        // Back first walks the web view history and only leaves when there is no page to go back
        // to.
        if (webView.canGoBack()) {
        	webView.goBack();            
        } else {
        	KeyBoardInit. cleanPass();
			keyBoard.hideKeyBoard();
            finish();
        }
		
	}
	
	private void loadHomePage() {
        if (DeviceUtil.isNetworkAvailable(this)) {
        	// The installed version name is appended as the last query value.
        	webView.loadUrl("https://www.mszxyh.com/wapserver/outer/index.html?Page=Login&ChannelId=YOUR_CHANNEL_ID&VersionNum="
        			+ DeviceUtil.getVersionName(this));
        	if(DeviceUtil.supportsWebViewPause()){
            	webView.onResume();
            }else{
            	webView.resumeTimers();
            }
        }else{
        	// Nothing is loaded here; the error layout stays until the refresh button calls this
        	// again.
        	errorLayout.setVisibility(View.VISIBLE);
        	webView.setVisibility(View.GONE);
        }
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.bt_refresh_webview:
        		// Visibility is reset first; if the network is still down, loadHomePage swaps
        		// straight back to the error layout.
        		webView.setVisibility(View.VISIBLE);
        		errorLayout.setVisibility(View.GONE);
        		loadHomePage();
        		break;
        }
    }
	
	@Override
	public void hideVideoFullView(View paramView) {
		
	}

	@Override
	public void LoadError(View paramView) {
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
