/*
 * A popup window with a dialog background that takes focus and touches; each constructor picks a
 * dimmed or an undimmed setup. In the dimmed setup the host activity's window alpha drops to 0.6
 * while the popup is open. Because the popup is its own dismiss listener, onDismiss sets the alpha
 * back to 1.
 */
package com.evmelio.android.wowifi.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evmelio.android.wowifi.R;

public class XPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{
	private Activity activity;
	public XPopupWindow(View contentView, Activity activity,boolean isHaveAlpha) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		if (isHaveAlpha) {
			initPopupWindow();
		}else {
			initNoAlphaPopupWindow();
		}
	}

	public XPopupWindow(View contentView, int width, Activity activity,boolean isHaveAlpha) {
		super(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		if (isHaveAlpha) {
			initPopupWindow();
		}else {
			initNoAlphaPopupWindow();
		}
	}
	
	public XPopupWindow(View contentView, int width, int height, Activity activity,boolean isHaveAlpha) {
		super(contentView, width,
				height);
		this.activity = activity;
		if (isHaveAlpha) {
			initPopupWindow();
		}else {
			initNoAlphaPopupWindow();
		}
	}

	/**
	 * 初始化
	 */
	private void initPopupWindow() {
		changeWindowAlpha(0.6f);
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.background_dialog));
		setFocusable(true);
		setTouchable(true);
		setOnDismissListener(this);
		// update applies the focus and touch settings to the popup if it is already showing.
		update();
	}
	
	private void initNoAlphaPopupWindow(){
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.background_dialog));
		setFocusable(true);
		setTouchable(true);
		setOnDismissListener(this);
		update();
	}
	
	/**
	 * Changes the alpha of the whole activity window, not of the popup, and adds FLAG_DIM_BEHIND
	 * on every call; the attributes must be written back with setAttributes for the change to take
	 * effect.
	 */
	private void changeWindowAlpha(float f){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onDismiss() {
		// Runs for both setups, so after any dismissal the activity window is fully opaque.
		changeWindowAlpha(1f);
	}

}
