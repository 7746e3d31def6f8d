/*
 * Runnable posted 16 ms after each animation step; it sends message 2 to the panel's handler to
 * run the next step.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

class DelayedAnimationTick implements Runnable {

	final AnimationHandler handler;

	DelayedAnimationTick(AnimationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.view.handler.sendEmptyMessage(2);
	}
}
