/*
 * Owns the floating panel for an activity. show adds one panel to the window manager with a shared
 * layout-params object, hide cancels the panel's timers and removes it together with any icon and
 * popup, and resume restarts its timers. isAttached records whether the panel is in the window,
 * and show, hide and resume each check it first, so a repeated show or hide does nothing.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.find.FindAdTracker;

public class FloatManager {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private FloatPrefs prefs;
	private FloatPanel floatContainer = null;
	private PopupWindow popupWindow;
	Activity activity;
	private FloatView floatIcon;
	private View contentView;
	private boolean isMenuExpanded;
	private boolean isAttached = false;
	FindAdTracker analytics = new FindAdTracker();
	private boolean isHidden;
	private int edgeMargin = 20;

	public FloatManager(Activity context) {
		activity = context;
		prefs = new FloatPrefs(context);
		// 从系统服务中设置
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

	}

	/**
	 * 显示
	 */
	public void show() {

		// A view can be added to the window manager only once, so later calls return without
		// creating another panel.
		if (!isAttached) {
			// 第一次的时候显示浮窗
			floatContainer = new FloatPanel(activity, layoutParams, windowManager);
			floatContainer.setNoDuplicateClickListener(helpClickListener);
			windowManager.addView(floatContainer, layoutParams); // 显示
			isAttached = true;
		}
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		if (isAttached) {
			floatContainer.cancelTasks();
			if (floatIcon != null) {
				dismissPopup();
				windowManager.removeView(floatIcon);
				floatIcon = null;
			}
			// Clearing the flag lets the next show build and add a fresh panel.
			windowManager.removeView(floatContainer);
			isAttached = false;
		}
	}

	private void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Restarts the panel's timers from the start; does nothing while the panel is not shown.
	 */
	public void resume() {
		if (isAttached) {
			floatContainer.cancelTasks();
			floatContainer.scheduleTasks();
		}
	}

	/**
	 * contentView must be set before this runs, because the logout row is looked up inside it.
	 */
	private void bindMenuClick() {
		LinearLayout llLogout = (LinearLayout) contentView.findViewById(R.id.ll_logout);
		llLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentWeb = new Intent(activity, ActivityXuanFu.class);
				activity.startActivity(intentWeb);
			}
		});
	}

	private Handler handler = new FloatManagerHandler(this, Looper.getMainLooper());

	/**
	 * Field initializers run before the constructor body, so this listener exists by the time show
	 * attaches it; it ignores taps that come within a second of the last accepted one.
	 */
	private NoDuplicateClickListener helpClickListener = new HelpClickListener(this);

}
