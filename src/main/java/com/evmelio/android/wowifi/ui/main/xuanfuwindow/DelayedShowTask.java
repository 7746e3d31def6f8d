/*
 * Timer task that, unless the panel is opened, sends message 1 so the handler restores the panel's
 * icon and restarts its timers.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import java.util.TimerTask;

class DelayedShowTask extends TimerTask {

	final FloatPanel view;

	DelayedShowTask(FloatPanel view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!this.view.isOpened) {
			this.view.handler.sendEmptyMessage(1);
		}
	}
}
