/*
 * Click handler for the floating panel. Once a click passes the one-second duplicate filter, it
 * reports the click through the manager's tracker and then opens ActivityXuanFu from the manager's
 * activity.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.content.Intent;
import android.view.View;

class HelpClickListener extends NoDuplicateClickListener {

	final FloatManager manager;

	HelpClickListener(FloatManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSingleClick(View v) {
		// 助手点击事件
		manager.analytics.reportAdClick(manager.activity, "小助手-help1", "12");

		Intent intentWeb = new Intent(manager.activity, ActivityXuanFu.class);
		manager.activity.startActivity(intentWeb);
	}
}
