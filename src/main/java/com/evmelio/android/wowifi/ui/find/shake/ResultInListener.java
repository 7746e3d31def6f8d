/*
 * Turns the end of the result slide-in animation into a message on the given handler; start and
 * repeat events are ignored, so only completion moves the shake cycle on.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Result shown: shake detection starts again (MSG_START_SHAKE).
 */
class ResultInListener implements Animation.AnimationListener {
	final Handler handler;

	ResultInListener(ShakeAnimator owner, Handler handler) {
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
		handler.sendEmptyMessage(TestActivity.MSG_START_SHAKE);
	}
}
