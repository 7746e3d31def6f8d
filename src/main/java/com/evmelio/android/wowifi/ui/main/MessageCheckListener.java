/*
 * Check button of the message dialog: it opens ActivityMainTab on tab index 2 and finishes the
 * current activity so that it leaves the back stack.
 */
package com.evmelio.android.wowifi.ui.main;

import android.content.Intent;
import android.view.View;

class MessageCheckListener implements View.OnClickListener {
	final BaseActivity activity;

	MessageCheckListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		Intent intent = activity.createIntent(ActivityMainTab.class);
		intent.putExtra("current", 2);
		activity.startActivity(intent);
		activity.finish();

	}
}
