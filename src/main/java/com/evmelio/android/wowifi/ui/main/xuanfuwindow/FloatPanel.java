package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evmelio.android.wowifi.R;

import java.util.Timer;

/**
 * 浮窗小助手的图标. It can be dragged, slides to the nearest side edge when let go, and turns to
 * its hidden icon after AUTO_HIDE_DELAY ms untouched; a touch brings the normal icon back. The
 * position and side are saved in FloatPrefs.
 */
public class FloatPanel extends FloatView {

	private static final long AUTO_HIDE_DELAY = 3000;

	int hiddenIconRes = R.drawable.float_transparent;
	int expandedIconRes = R.drawable.float_no_transparent;
	int normalIconRes = R.drawable.float_no_transparent;
	boolean wasExpanded;
	boolean isExpanded;
	boolean animFinished;
	boolean isTouched;
	boolean isMoving;
	boolean isOpened;
	int animStep;
	int animSteps;
	/** Frames per 100 px = duration * 2 * 100 / speed; a frame is about 16 ms. */
	float duration = 1;
	float distanceX;
	float speed = 50;
	float startX;
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	View contentView;
	AnimationHandler handler;

	private FloatPrefs prefs;
	private Timer timer;
	private float downRawX;
	private float downRawY;
	private int downX;
	private int downY;
	private int touchSlop;

	public FloatPanel(Activity activity, WindowManager.LayoutParams params, WindowManager windowManager) {
		// FloatView sets up the window params (place from FloatPrefs) and the normal icon.
		super(activity, params, windowManager);
		this.windowManager = windowManager;
		this.layoutParams = params;
		this.contentView = this;
		prefs = new FloatPrefs(activity);
		handler = new AnimationHandler(this, Looper.getMainLooper());
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		scheduleTasks();
	}

	public void setNoDuplicateClickListener(NoDuplicateClickListener listener) {
		setOnClickListener(listener);
	}

	/**
	 * Starts the auto-hide countdown again.
	 */
	void scheduleTasks() {
		cancelTimer();
		timer = new Timer(true);
		timer.schedule(new AutoHideTask(this), AUTO_HIDE_DELAY);
	}

	/**
	 * Stops the countdown and any pending hide, show or slide frame.
	 */
	void cancelTasks() {
		cancelTimer();
		handler.removeCallbacksAndMessages(null);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Slides to the left or right edge, whichever is nearer, and saves the place.
	 */
	void snapToEdge() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		boolean right = layoutParams.x + getWidth() / 2 > screenWidth / 2;
		int targetX = right ? screenWidth - getWidth() : 0;
		prefs.setFloatX(targetX);
		prefs.setFloatY(layoutParams.y);
		prefs.setRight(right);
		startX = layoutParams.x;
		distanceX = startX - targetX;
		animStep = 0;
		animFinished = false;
		if ((int) (duration * 2 * Math.abs(distanceX) / speed) == 0) {
			// Too short for one frame.
			layoutParams.x = targetX;
			windowManager.updateViewLayout(contentView, layoutParams);
			animFinished = true;
			return;
		}
		handler.post(new AnimationTickRunnable(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouched = true;
				cancelTasks();
				downRawX = event.getRawX();
				downRawY = event.getRawY();
				downX = layoutParams.x;
				downY = layoutParams.y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downRawX;
				float dy = event.getRawY() - downRawY;
				if (isMoving || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					isMoving = true;
					layoutParams.x = downX + (int) dx;
					layoutParams.y = downY + (int) dy;
					windowManager.updateViewLayout(contentView, layoutParams);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouched = false;
				if (isMoving) {
					isMoving = false;
					snapToEdge();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					performClick();
				}
				// Brings the normal icon back and restarts the auto-hide countdown.
				cancelTimer();
				timer = new Timer(true);
				timer.schedule(new DelayedShowTask(this), 0);
				break;
			default:
				break;
		}
		return true;
	}
}
