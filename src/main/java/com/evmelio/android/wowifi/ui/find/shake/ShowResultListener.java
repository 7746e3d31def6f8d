/*
 * Listener on the upward move of the upper shake animation. When that move starts it posts code
 * 102, and ShakeHandler then shows the divider lines; repeat and end do nothing.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.os.Handler;
import android.view.animation.Animation;

class ShowResultListener implements Animation.AnimationListener {
	final ShakeAnimator owner;
	final Handler handler;

	ShowResultListener(ShakeAnimator owner,
			Handler handler) {

		this.owner = owner;
		this.handler = handler;

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// 102 equals TestActivity.MSG_OPEN_DOORS, written here as a literal, so the two must be
		// kept equal.
		handler.sendEmptyMessage(102);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}
	
}
