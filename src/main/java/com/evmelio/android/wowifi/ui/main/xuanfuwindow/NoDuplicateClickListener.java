/*
 * Click listener that passes a click on to onSingleClick only when more than 1000 ms have gone by
 * since the last click it passed on; ignored clicks do not reset the timer.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.view.View;

import java.util.Calendar;

public abstract class NoDuplicateClickListener implements View.OnClickListener {

	public static final int DOUBLE_CLICK_INTERVAL = (int) 1 * 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The test is strictly greater: after a click is passed on at t, clicks at t+800 and
		// t+1000 are dropped and a click at t+1200 passes.
		if (currentTime - lastClickTime > DOUBLE_CLICK_INTERVAL) {
			lastClickTime = currentTime;
			onSingleClick(v);
		}
	}

	public abstract void onSingleClick(View v);
}
