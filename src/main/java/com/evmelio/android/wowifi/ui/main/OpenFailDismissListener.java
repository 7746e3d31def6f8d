/*
 * Dismisses BaseActivity's open-fail dialog and leaves the activity running, unlike
 * OpenFailFinishListener.
 */
package com.evmelio.android.wowifi.ui.main;

import android.view.View;

class OpenFailDismissListener implements View.OnClickListener{
	final BaseActivity activity;

	OpenFailDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFailDialog.dismiss();
	}
}
