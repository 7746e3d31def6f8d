/*
 * Base dialog whose dismiss either closes at once when immediate is true, or otherwise only starts
 * animation on view without closing itself. Clicks on the back control route through that dismiss.
 */
package com.evmelio.android.wowifi.ui.appmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.evmelio.android.wowifi.R;

public class DialogBase extends Dialog implements View.OnClickListener {

	protected View view;
	protected Animation animation;
	// 为 true 时直接关闭，否则先播放动画
	protected boolean immediate;

	protected DialogBase(Context context) {
		super(context);
	}

	@Override
	public void dismiss() {
		// With immediate false, view and animation must already be set, since both are used here.
		if (!immediate) {
			view.startAnimation(animation);
		} else {
			super.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.app_back:
				dismiss();
				break;
		}
	}
}
