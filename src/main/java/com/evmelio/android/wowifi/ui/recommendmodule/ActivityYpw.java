/*
 * Shows a fixed page in a progress web view with the same life-cycle handling as ActivityCmb. It
 * loads on the first resume, reloads after an interrupted load, and pauses either the view or only
 * its timers, depending on DeviceUtil.canPauseWebView.
 */
package com.evmelio.android.wowifi.ui.recommendmodule;

import android.os.Bundle;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.XProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;

public class ActivityYpw extends BaseActivity {
	private XTitleBar titleBar;
	private XProgressWebView webView;
	boolean loadStopped;	// onPause stopped a page that was still loading

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initWidget();
	}
	
	
	@Override
	protected void initWidget() {
		setContentView(R.layout.activity_ypw);
		titleBar = (XTitleBar)findViewById(R.id.activity_ypw_navigation_bar);
		titleBar.setMidddleText(this.getResources().getString(R.string.recommend_money_ypw_title));
		titleBar.createBackImageView(this);
		webView = (XProgressWebView)findViewById(R.id.activity_ypw_progressWebView);
	}
	

	@Override
	public void onResume() {
		// A null URL means nothing has loaded yet. Otherwise, a page cut off by onPause is
		// reloaded and a finished one is kept.
		if (webView.getUrl() == null) {
			webView.loadUrl("http://203.0.113.1/blueCollar/index?tel=13800000000&source=lanlinbao");
		} else if (loadStopped) {
			webView.reload();
		}
		
		if(DeviceUtil.canPauseWebView()) {
			webView.onResume();
		} else {
			webView.resumeTimers();
		}
		
		super.onResume();
	}
	
	
	@Override
	public void onPause() {
		// Read before stopLoading, so it reflects whether the page had reached 100 percent.
		loadStopped = webView.getProgress() < 100;
		webView.stopLoading();
		
		if(DeviceUtil.canPauseWebView()) {
			webView.onPause();
		} else {
			webView.pauseTimers();
		}

		super.onPause();
	};
	

	@Override
	public void onBackPressed() {
		// With no web history left, back closes the activity with no prompt.
		if(webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
}
