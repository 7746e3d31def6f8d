/*
 * Ad callbacks for the splash screen: a failed or closed ad opens the main screen at once, guarded
 * by jumped so it happens once; loads and clicks change nothing.
 */
package com.evmelio.android.wowifi.ui.startpage;

import com.baidu.ssp.mobile.splash.AdBaiduSplashListener;

class SplashAdListener implements AdBaiduSplashListener {
	final ActivityWebview webview;

	SplashAdListener(ActivityWebview activityWebview) {
		super();
		this.webview = activityWebview;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailed() {
		if (!webview.jumped) {
			webview.jumped = true;
			webview.jumpToMain();
		}
	}

	@Override
	public void onAdClose() {
		if (!webview.jumped) {
			webview.jumped = true;
			webview.jumpToMain();
		}
	}

	@Override
	public void onAdClick() {
	}
}
