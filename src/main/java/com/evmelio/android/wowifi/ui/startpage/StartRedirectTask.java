/*
 * Runnable that sends ActivityStart's own intent either to ActivityMainTab, with extra "current"
 * set to 2, or to the splash ad screen, depending on goToMainTab. It then sets guideShown and
 * finishes the start activity.
 */
package com.evmelio.android.wowifi.ui.startpage;

import android.content.Intent;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;

class StartRedirectTask implements Runnable {
	final ActivityStart activity;

	StartRedirectTask(ActivityStart activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = activity.getIntent();
		if (ActivityStart.goToMainTab) {
			intent.setClass(activity, ActivityMainTab.class);
		} else {
			intent.setClass(activity, ActivityWebview.class);
		}
		ActivityStart.guideShown = true;
		if (ActivityStart.goToMainTab) {
			intent.putExtra("current", 2);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
