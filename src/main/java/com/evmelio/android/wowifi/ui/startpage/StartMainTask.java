/*
 * Runnable that retargets ActivityStart's own launching intent to ActivityMainTab, so any extras
 * it carries pass along, then starts it and finishes ActivityStart.
 */
package com.evmelio.android.wowifi.ui.startpage;

import android.content.Intent;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;

class StartMainTask implements Runnable {
	final ActivityStart activity;

	StartMainTask(ActivityStart activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = activity.getIntent();
		intent.setClass(activity, ActivityMainTab.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
