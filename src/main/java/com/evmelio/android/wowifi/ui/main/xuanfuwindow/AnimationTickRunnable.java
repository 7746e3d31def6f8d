/*
 * Runnable that starts one animation step by sending message 2 to the panel's handler.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

class AnimationTickRunnable implements Runnable {

	final FloatPanel view;

	AnimationTickRunnable(FloatPanel view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.sendEmptyMessage(2);
	}
}
