/*
 * Close button of the message dialog: it dismisses the dialog and finishes the host activity
 * without opening another screen.
 */
package com.evmelio.android.wowifi.ui.main;

import android.view.View;

class MessageCloseListener implements View.OnClickListener {
	final BaseActivity activity;

	MessageCloseListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
