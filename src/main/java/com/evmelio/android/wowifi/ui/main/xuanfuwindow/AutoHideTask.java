/*
 * Timer task that, while the panel is neither touched nor moving, sends message 0 so the handler
 * shows the hidden icon and snaps the panel to an edge.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import java.util.TimerTask;

class AutoHideTask extends TimerTask {

	final FloatPanel view;

	AutoHideTask(FloatPanel view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!this.view.isTouched && !this.view.isMoving) {
			this.view.handler.sendEmptyMessage(0);
		}
	}
}
