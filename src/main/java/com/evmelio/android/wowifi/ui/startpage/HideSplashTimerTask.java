/*
 * Fallback timer task that opens the main screen after the splash delay unless something else
 * already set jumped.
 */
package com.evmelio.android.wowifi.ui.startpage;

import java.util.TimerTask;

class HideSplashTimerTask extends TimerTask {
	final ActivityWebview webview;

	HideSplashTimerTask(ActivityWebview activityLocation) {
		super();
		this.webview = activityLocation;
	}

	public void run() {
		if (!webview.jumped) {
			this.webview.jumped = true;
			this.webview.jumpToMain();
		}

	}
}
