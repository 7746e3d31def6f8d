/*
 * Hosts a progress web view that opens a login page with the app version appended, and pauses and
 * resumes the view with the activity. onPause records whether the page was still loading, and the
 * next onResume reloads it in that case. Back first steps through web history, then asks for
 * confirmation before closing.
 */
package com.evmelio.android.wowifi.ui.recommendmodule;

import android.os.Bundle;
import android.view.View;

import cn.com.cmbc_keyboardjar.util.KeyBoardInit;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.XProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.ConfirmDialog;

public class ActivityCmb extends BaseActivity {    
	private XTitleBar titleBar;
	private XProgressWebView webView;
	ConfirmDialog confirmDialog;
	KeyBoardInit keyBoardInit;
	boolean loadStopped;	// onPause stopped a page that was still loading

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initWidget();
	}
	
	
	@Override
	protected void initWidget() {
		setContentView(R.layout.activity_cmb);
		titleBar = (XTitleBar)findViewById(R.id.activity_cmb_navigation_bar);
		titleBar.setMidddleText(this.getResources().getString(R.string.recommend_money_cmb_title));
		titleBar.createBackImageView(this);
		webView = (XProgressWebView)findViewById(R.id.activity_cmb_progressWebView);
		
		// The KeyBoardInit instance is bound here to this activity and web view. The exit button
		// later calls hideKeyBoard on this same instance.
		keyBoardInit = KeyBoardInit.getInstance();
		keyBoardInit.initThirtyPartMethord(this, webView);
	}
	
		
	@Override
	public void onResume() {
    	// getUrl is null before anything has loaded, so the start page loads once. Later resumes
    	// keep the current page unless onPause cut a load short.
    	if (webView.getUrl() == null) {
    		webView.loadUrl("https://www.mszxyh.com/wapserver/outer/index.html?Page=Login&ChannelId=mszxtest&VersionNum="+DeviceUtil.getVersionName(this));
    	} else if (loadStopped) {
    		webView.reload();
    	}
		
    	if (DeviceUtil.canPauseWebView()) {
    		webView.onResume();
    	} else {
    		webView.resumeTimers();
    	}
		
    	super.onResume();
	}
	
	
	@Override
	public void onPause() {
		// Progress must be read before stopLoading. At 60 the flag becomes true and the next
		// onResume reloads; at 100 the page is left as is.
		loadStopped = webView.getProgress() < 100;
		webView.stopLoading();
		
		if (DeviceUtil.canPauseWebView()) {
			webView.onPause();
		} else {
			webView.pauseTimers();
		}
		
		KeyBoardInit.cleanPass();
		super.onPause();
	}
	
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// The dialog is held in a field because the click listener is built before the
			// constructor returns, and it must reach the dialog to dismiss it.
			confirmDialog = new ConfirmDialog(this, "是否退出钱多多？", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismissDialog();
							keyBoardInit.hideKeyBoard();
							finish();
						}						
					}, "取消");	
			confirmDialog.show();
		}
	}
	
}
