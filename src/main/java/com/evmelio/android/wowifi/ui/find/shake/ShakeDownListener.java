/*
 * Turns the end of the shake-down animation into a message on the given handler; the result
 * appears only after the animation finishes, never at its start or on a repeat.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Shake finished: hides the lines and shows the result (MSG_SHOW_MATCH).
 */
class ShakeDownListener implements Animation.AnimationListener {
	final Handler handler;

	ShakeDownListener(ShakeAnimator owner, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		handler.sendEmptyMessage(TestActivity.MSG_SHOW_MATCH);
	}
}
