/*
 * Shows a remote web page much like ActivityWebContent, taking the start URL and title from the
 * intent's "webUrl" and "title" extras, and adds a history-order button to the title bar that
 * opens a detail page in ActivityWebContent. onCreate stores this activity in activityContext
 * before initLayout, because both the history button and loadContent read preferences and network
 * state through it. loadContent runs on every resume: it loads the start URL, reloads an http or
 * https page, and restarts from the start URL for other schemes. Back navigation walks the web
 * view history before closePage finishes the activity, and fullscreen video moves into a separate
 * frame in landscape.
 */
package com.evmelio.android.wowifi.ui.index;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.ui.startpage.ActivityWebview;
import com.evmelio.android.wowifi.util.AndroidTools;
import com.evmelio.android.wowifi.util.PreferenceUtil;
import com.evmelio.android.wowifi.widget.MProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.umeng.a.g;

/**
 * 远程加载WEB页面通用Activity
 */
public class ActivityWebNewContent extends BaseActivity implements MProgressWebView.WebLoadFinishListener {

	/**
	 * 标题栏
	 */
	private XTitleBar titleBar;

	/**
	 * url
	 */
	private String webUrl;

	/**
	 * Title from the intent; when it is empty the title bar falls back to
	 * R.string.text_yundou_module.
	 */
	private String pageTitle;

	private XTitleBar historyTitleBar;

	/**
	 * WebView控件
	 */
	private MProgressWebView webView;

	private FrameLayout videoFullView;// 全屏时视频加载view

	private AudioManager audioManager;// 音量管理

	private LinearLayout errorLayout;
	/**
	 * 刷新按钮
	 */
	private Button refreshButton;

	private String currentUrl;
	/**
	 * Static and separate from ActivityWebContent.pageState: it is "1" after each onCreate, and
	 * "2" when the back button returns to ActivityMainTab on the ad path.
	 */
	public static String pageState;
	/**
	 * Assigned first thing in onCreate; the history listener and loadContent use it as their
	 * Context, so it must be set before initLayout runs.
	 */
	Context activityContext;
	/**
	 * 创建方法
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		//设置视频透明度
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// 设置Activity布局
		setContentView(R.layout.activity_webcontent);
		// 初始化组件
		initLayout();
		pageState = "1";
	}



	/**
	 * 初始化组件
	 */
	@Override
	protected void initLayout() {
		// 获取意图传值
		Intent intent = getIntent();
		webUrl = intent.getStringExtra("webUrl");
		pageTitle = intent.getStringExtra("title");
		titleBar = (XTitleBar) findViewById(R.id.activity_webcontent_navigation_bar);
		videoFullView = (FrameLayout) findViewById(R.id.video_full_view);
		webView = (MProgressWebView) findViewById(R.id.activity_webcontent_webview);
		webView.setWebLoadFinishListener(this);
		webView.setVisibility(View.VISIBLE);
		//历史订单按钮
		titleBar.createImageView(XTitleBar.Align.HORIZONTAL_RIGHT, XTitleBar.Type.HISTORY_ORDER_BUTTON , new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PortalParams params = new PortalParams();
				// Both codes are read from stored preferences on each click, so the URL reflects
				// their values at click time, not at page creation.
				params.vnoCode = PreferenceUtil.getString(activityContext, "vnoCode");
				params.custCode = PreferenceUtil.getString(activityContext, "custCode");
				// 打开url对应网页
				String url = String.format("http://203.0.113.10:9191/portal/app/kidneybeans/beandetail.html?custCode=%s&vnoCode=%s",
						params.custCode,params.vnoCode);
				// Only webUrl is passed, so the opened page shows ActivityWebContent's default
				// title.
				startActivity(createIntent(ActivityWebContent.class).putExtra("webUrl", url));
			}
		});
		// 设置标题
		titleBar.setMidddleText(TextUtils.isEmpty(pageTitle)?getString(R.string.text_yundou_module):pageTitle);
		// 获取音频管理控件
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 返回功能监听创建
		titleBar.createActivityBackImageView(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same order as ActivityWebContent: tab "2" uses onBackPressed, tab "1" closes,
				// otherwise ad type "3" reopens ActivityMainTab and then closes; if nothing
				// matches, the click does nothing.
				if("2".equals(ActivityMainTab.tabIndex)){
					onBackPressed();
				}else if("1".equals(ActivityMainTab.tabIndex)){
					closePage();
				} else if ("3".equals(ActivityWebview.adType)){
					pageState = "2";
					startActivity(createIntent(ActivityMainTab.class));
					closePage();
				}

			}
		});

		errorLayout = (LinearLayout) findViewById(R.id.ll_web_view_err);
		errorLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.bt_refresh_webview);
		// Handled by onClick below, which hides the error layout and calls loadContent again.
		refreshButton.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		g.a("ActivityContent:" + webUrl);
		g.b(this);
		Log.i("ActivityWebContent","onResume"+ webUrl);
		// If the web view reports that it launched an activity from a URI, the page finishes on
		// return instead of reloading.
		if (webView.isStartActivityByUri()) {
			finish();
		} else {
			loadContent();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		g.b("ActivityContent:" + webUrl);
		g.a(this);
		// Stops loading and pauses the web view with onPause, or with pauseTimers where
		// AndroidTools reports no support; loadContent undoes this on resume.
		webView.stopLoading();
		if (AndroidTools.isWebViewPauseSupported()) {
			webView.onPause();
		} else {
			webView.pauseTimers();
		}
		// The inherited dialog is dismissed every time the activity pauses.
		if (messageDialog != null) {
			messageDialog.dismissDialog();
		}

	}

	@Override
	public void onDestroy() {
		// Web view teardown happens before the base class's onDestroy.
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * 加载完成回调执行
	 */
	@Override
	public void LoadFinish(WebView view) {
		// A finished load needs no extra work here.
		switch (view.getId()) {
			case R.id.activity_webcontent_webview:
				break;
		}
	}

	@Override
	public void LoadError(View view) {
		switch (view.getId()) {
			case R.id.activity_webcontent_webview:
				// An error for this page's web view swaps it for the error layout, which stays
				// until a refresh succeeds.
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void hideVideoFullView(View view) {
		// Undoes showVideoFullView: portrait again, the video view removed and hidden, and the web
		// view and title bar shown.
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		videoFullView.removeView(view);
		view.setVisibility(View.GONE);
		videoFullView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void showVideoFullView(View view) {
		// For landscape fullscreen, the page and title bar are hidden and the passed video view is
		// added to videoFullView.
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		webView.setVisibility(View.GONE);
		titleBar.setVisibility(View.GONE);
		videoFullView.addView(view);
		videoFullView.setVisibility(View.VISIBLE);
	}

	@Override
	public void isVideo() {

	}

	@Override
	public void onBackPressed() {
		currentUrl = webView.getUrl();
		System.err.println("url"+currentUrl);
		// Closes when there is no URL, when the URL contains the fixed prefix tested here, or when
		// there is no history to go back to; otherwise it goes back one page.
		if (TextUtils.isEmpty(currentUrl) || currentUrl.contains("https://mclient.alipay.com/")|| !webView.canGoBack()) {
			closePage();
		} else {
			webView.goBack();
		}
	}

	public void closePage(){
		// A wider match than in ActivityWebContent: any start URL containing "webportal" switches
		// the main tab to video, and the cast requires the current activity to be an
		// ActivityMainTab.
		if (webUrl.contains("webportal")) {// 关闭时切换到主页的视频标签
			((ActivityMainTab) ((BaseApplication) getApplicationContext()).getCurrentActivity()).showVideoTab();
		}
		super.finish();
		// The slide-right animation replaces the default exit transition for this close.
		overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Back first leaves fullscreen video if it is showing; only otherwise does it navigate
		// back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
			if (webView.isCustomView()) {//全屏状态，退出全屏
				webView.hideCustomView();
			}else{
				onBackPressed();
			}
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){//音量降低
			if (nowVolume> 0) {
				// The music stream steps down by 3: at level 6 this requests 3, with the volume UI
				// and a sound confirming the change.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume-3, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){//音量升高
			if (nowVolume< maxVolume) {
				// Steps up by 3 while below the maximum: at 12 of 15 this requests 15.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume+3, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			return true;
		}
		// Keys other than back and volume are also reported as handled, since every branch returns
		// true.
		return true;
	}

	private void loadContent() {
		if (AndroidTools.isNetworkAvailable(activityContext)) {
			// On the first resume nothing is loaded yet, so the intent's start URL is loaded.
			if (TextUtils.isEmpty(webView.getUrl())) {
				webView.loadUrl(webUrl);
			} else if (!webView.getUrl().contains("http://") && !webView.getUrl().contains("https://")) {
				// A URL equal to "about:blank" (or any substring of it) is stepped back from; any
				// other non-http(s) URL restarts at the start URL instead of being reloaded.
				if ("about:blank".contains(webView.getUrl())) {
					webView.goBack();
				} else {
					webView.loadUrl(webUrl);
				}
			} else {
				webView.reload();
			}
			// Undoes the pause from onPause using the same capability check.
			if (AndroidTools.isWebViewPauseSupported()) {
				webView.onResume();
			} else {
				webView.resumeTimers();
			}
		} else {
			// With no network the error layout is shown instead of loading.
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_refresh_webview:
				// The web view is shown again before retrying, so loadContent can hide it if the
				// network is still missing.
				errorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				loadContent();
				break;
		}
	}

}
