/*
 * Loads the live web page into an MProgressWebView once, from onCreate, after initLayout binds the
 * title bar and view. The URL is requested only when the network is available and the view has no
 * URL yet; otherwise the web view is hidden.
 */
package com.evmelio.android.wowifi.ui.find;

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

/**
 * 直播
 * 
 */
public class ActivityLive extends BaseActivity implements MProgressWebView.WebLoadFinishListener{
	
	private XTitleBar titleBar;
	private MProgressWebView webView;

	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		initLayout();
		// Invoked only from onCreate, so the page is not reloaded when the activity resumes.
		loadLivePage();
	}
	
	@Override
	protected void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.live_bar);
		titleBar.setMidddleText(getResources().getString(R.string.live));
		titleBar.createActivityBackImageView(this);
		
		webView = (MProgressWebView) findViewById(R.id.yy_live);
		webView.setWebLoadFinishListener(this);
	}
	
	private void loadLivePage() {
		if(DeviceUtil.isNetworkAvailable(getBaseContext())) {
			if (getBaseContext() != null) {
				// getUrl returning null or empty both mean no page yet; an existing page is left
				// as is.
				if(TextUtils.isEmpty(webView.getUrl())) {
					webView.loadUrl("http://203.0.113.10:9191/portal/app/live.html?theme=appv311-android&scroll=true");
				}
			}
			webView.setIsGotoNewActivity(true);
			webView.setVisibility(View.VISIBLE);
			// Another screen's onPause may have paused timers for all WebViews, so they are
			// restarted here.
			if(DeviceUtil.supportsWebViewPause()){
				webView.onResume();
			}else{
				webView.resumeTimers();
			}
		}else{
			// With no network the view is just hidden; nothing offers a retry.
			webView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.b("FragmentFind");
	}
	
	@Override
	public void LoadFinish(WebView paramWebView) {
	}
	
	@Override
	public void LoadError(View paramView) {
		paramView.getId();
	}
	@Override
	public void showVideoFullView(View paramView) {
		
	}
	@Override
	public void hideVideoFullView(View paramView) {
		
	}
	@Override
	public void isVideo() {
		
	}
	
	
}
