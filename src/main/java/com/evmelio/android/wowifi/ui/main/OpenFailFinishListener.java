/*
 * Finishes BaseActivity, then dismisses its open-fail-finish dialog; finish only requests
 * teardown, so the dismiss still runs on a live window.
 */
package com.evmelio.android.wowifi.ui.main;

import android.view.View;

class OpenFailFinishListener implements View.OnClickListener{
	final BaseActivity activity;

	OpenFailFinishListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.openFailFinishDialog.dismiss();
	}
}
