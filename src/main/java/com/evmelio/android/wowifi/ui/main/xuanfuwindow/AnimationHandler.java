/*
 * Runs the panel's three message codes on the looper it is given. Code 0 switches to the hidden
 * icon, cancels the timers and snaps to an edge. Code 1 restarts the timers and restores the
 * expanded or normal icon. Code 2 moves the window one step and posts the next step 16 ms later,
 * until animStep passes animSteps.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AnimationHandler extends Handler {

	final FloatPanel view;

	AnimationHandler(FloatPanel view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 0:
			view.setImageResource(view.hiddenIconRes);
			view.cancelTasks();
			view.snapToEdge();
			break;
		case 1:
			view.scheduleTasks();
			if (view.wasExpanded) {
				view.isExpanded = true;
				view.setImageResource(view.expandedIconRes);
			} else {
				view.setImageResource(view.normalIconRes);
			}
			break;
		case 2:
			if (view.animStep == view.animSteps + 1) {
				view.animFinished = true;
			}
			// Worked example: duration 10, distanceX 300 and speed 100 give 60 steps, and at step
			// 30 x becomes startX - 150.
			view.animSteps = (int) (view.duration * 2 * Math.abs(view.distanceX) / view.speed);
			if (view.animStep > view.animSteps) {
				break;
			}
			view.layoutParams.x = (int) (view.startX - view.animStep * view.distanceX / view.animSteps);
			view.windowManager.updateViewLayout(view.contentView, view.layoutParams);
			view.animStep++;
			view.handler.postDelayed(new DelayedAnimationTick(this), 16);
			break;
		default:
			break;
		}
	}
}
