/*
 * Timer task that lowers the activity's countdown by one and posts message 1 so CountdownHandler
 * updates the label.
 */
package com.evmelio.android.wowifi.ui.startpage;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final ActivityWebview webview;

	CountdownTask(ActivityWebview activityLocation) {
		super();
		this.webview = activityLocation;
	}

	@Override
	public void run() {
		webview.countdown = webview.countdown - 1;
		webview.countdownHandler.sendEmptyMessage(1);
	}
}
