/*
 * Shows one remote web page in an MProgressWebView, with the start URL and optional title taken
 * from the launching intent's "webUrl" and "title" extras. onCreate inflates the layout and calls
 * initLayout, which wires up the title bar, the error layout's refresh button and this activity as
 * the web view's load listener. Every onResume then runs loadContent, which loads, reloads or goes
 * back depending on the web view's current URL, or shows the error layout when there is no
 * network. Back navigation, from the key or the title bar, walks the web view history before
 * closePage finishes the activity, and fullscreen video moves into a separate frame in landscape.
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
import com.evmelio.android.wowifi.widget.MProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.umeng.a.g;

/**
 * 远程加载WEB页面通用Activity
 */
public class ActivityWebContent extends BaseActivity implements MProgressWebView.WebLoadFinishListener {

	/**
	 * 标题栏
	 */
	private XTitleBar titleBar;
	
	/** url */
	private String webUrl;

	/**
	 * Title from the intent; when it is empty the title bar falls back to
	 * R.string.text_index_module.
	 */
	private String pageTitle;

    /** WebView控件 */
	private MProgressWebView webView;
	
	private FrameLayout videoFullView;// 全屏时视频加载view
	
	private AudioManager audioManager;// 音量管理
	
	private LinearLayout errorLayout;
    /** 刷新按钮 */
    private Button refreshButton;
	
	/**
	 * Last URL read by onBackPressed; no other method uses it.
	 */
	private String currentUrl;
    /**
     * Static, so every instance shares it and other classes can read it: it is "1" once a page is
     * created, and "2" when the title-bar back button returns to ActivityMainTab on the ad path.
     */
    public static String pageState;
	/**
	 * 创建方法
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置视频透明度
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// 设置Activity布局
		setContentView(R.layout.activity_webcontent);
		// 初始化组件
		initLayout();
		// Set after initLayout on every creation, so a new instance turns a "2" left by an earlier
		// one back into "1".
		pageState = "1";
	}
	
	

	/**
	 * 初始化组件
	 */
	@Override
	protected void initLayout() {
		// 获取意图传值
		Intent intent = getIntent();
		// Either extra may be absent; closePage calls contains on webUrl, so it must be non-null
		// by the time the page closes.
		webUrl = intent.getStringExtra("webUrl");
		pageTitle = intent.getStringExtra("title");
		titleBar = (XTitleBar) findViewById(R.id.activity_webcontent_navigation_bar);
		videoFullView = (FrameLayout) findViewById(R.id.video_full_view);
		webView = (MProgressWebView) findViewById(R.id.activity_webcontent_webview);
		// Registers this activity for the load, error and fullscreen-video callbacks implemented
		// below.
		webView.setWebLoadFinishListener(this);
        webView.setVisibility(View.VISIBLE);
		// 设置标题
		titleBar.setMidddleText(TextUtils.isEmpty(pageTitle)?getString(R.string.text_index_module):pageTitle);
		// 获取音频管理控件
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 返回功能监听创建
		titleBar.createActivityBackImageView(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // The checks run in order: tab "2" acts like the back key (history first), tab "1"
                // closes directly, and only when neither matches is ad type "3" tested, which
                // reopens ActivityMainTab before closing; if none matches, the click does nothing.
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
        // The activity handles the click itself in onClick, which retries loadContent.
        refreshButton.setOnClickListener(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		g.a("ActivityContent:" + webUrl);
		g.b(this);
		Log.i("ActivityWebContent","onResume"+ webUrl);
		// When the web view reports that it started an activity from a URI, this page finishes
		// instead of reloading on return.
		if (webView.isStartActivityByUri()) {
			finish();
		} else {
			// Runs on every resume, including the first one after onCreate, so coming back to the
			// page reloads it.
			loadContent();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		g.b("ActivityContent:" + webUrl);
		g.a(this);
		// Stops any load and pauses the web view, using onPause where AndroidTools reports support
		// and pauseTimers otherwise; loadContent resumes it the same way.
		webView.stopLoading();
		if (AndroidTools.isWebViewPauseSupported()) {
			webView.onPause();
		} else {
			webView.pauseTimers();
		}
		// messageDialog is inherited; it is dismissed every time the activity pauses.
		if (messageDialog != null) {
			messageDialog.dismissDialog();
		}
		
	}

	@Override
	public void onDestroy() {
		// The web view is destroyed before the base class's teardown runs.
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * 加载完成回调执行
	 */
	@Override
	public void LoadFinish(WebView view) {
		// A finished load needs no action; the switch only matches this page's web view id.
		switch (view.getId()) {
		case R.id.activity_webcontent_webview:
			break;
		}
	}

	@Override
	public void LoadError(View view) {
		switch (view.getId()) {
		case R.id.activity_webcontent_webview:
			// Any load error for this web view replaces it with the error layout until the refresh
			// button is pressed.
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void hideVideoFullView(View view) {
		// Reverses showVideoFullView: the screen returns to portrait, the video view leaves the
		// frame, and the web view and title bar come back.
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		videoFullView.removeView(view);
		view.setVisibility(View.GONE);
		videoFullView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
	}
		
	@Override
	public void showVideoFullView(View view) {
		// Forces landscape and hides the page and title bar so that the video view passed in fills
		// videoFullView.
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
        // Closes the page when there is no URL, when the URL contains the fixed prefix tested
        // here, or when the web view has no history; otherwise it steps back one page.
        if (TextUtils.isEmpty(currentUrl) || currentUrl.contains("https://mclient.alipay.com/")|| !webView.canGoBack()) {
            closePage();
        } else {
            webView.goBack();
        }
	}
	
	public void closePage(){
		// The cast requires the application's current activity to be an ActivityMainTab whenever
		// the start URL contains "video.webportal".
		if (webUrl.contains("video.webportal")) {// 视频页面关闭时切换到主页的视频标签
			((ActivityMainTab) ((BaseApplication) getApplicationContext()).getCurrentActivity()).showVideoTab();
		}
		super.finish();
		// Called after finish so that the slide-right animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume levels are read before the key is checked, even for the back key.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回
			// In fullscreen video the back key only leaves fullscreen; otherwise it goes through
			// onBackPressed.
			if (webView.isCustomView()) {//全屏状态，退出全屏
				webView.hideCustomView();
			}else{
                onBackPressed();
			}
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){//音量降低
			if (nowVolume> 0) {
				// Volume moves in steps of 3 on the music stream: at level 5 this requests 2, and
				// the flags show the volume UI and play a sound.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume-3, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){//音量升高
			if (nowVolume< maxVolume) {
				// Same step upward while below the maximum: at 10 of 15 this requests 13.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume+3, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			}
			return true;
		}
		// Every key, handled or not, is reported as consumed, because all branches return true.
		return true;
	}
	
	private void loadContent() {
        // context is inherited from BaseActivity.
        if (AndroidTools.isNetworkAvailable(context)) {
            // No URL yet means this is the first load, so the start URL from the intent is loaded.
            if (TextUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl(webUrl);
            } else if (!webView.getUrl().contains("http://")) {
                // True when the current URL is "about:blank" or a substring of it; that case goes
                // back one step instead of reloading the blank page.
                if ("about:blank".contains(webView.getUrl())) {
                    webView.goBack();
                } else {
                    webView.reload();
                }
            } else {
                webView.reload();
            }
            // Resumes the web view that onPause paused, using the same supported-API check.
            if (AndroidTools.isWebViewPauseSupported()) {
                webView.onResume();
            } else {
                webView.resumeTimers();
            }
        } else {
            // Without a network the web view is hidden behind the error layout, and the refresh
            // button runs this method again.
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_refresh_webview:
                // Shows the web view again before retrying, so loadContent can hide it again if
                // the network is still down.
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadContent();
                break;
        }
    }

}
