/*
 * Turns the end of the result slide-out animation into a message on the given handler, so the
 * panel is hidden only after the animation has fully completed.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Result slid out: the panel is hidden (MSG_HIDE_RESULT).
 */
class ResultOutListener implements Animation.AnimationListener {
	final Handler handler;

	ResultOutListener(ShakeAnimator owner, Handler handler) {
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
		handler.sendEmptyMessage(TestActivity.MSG_HIDE_RESULT);
	}
}
