/*
 * Confirm button of BaseActivity's login alert: it dismisses the alert first, then opens
 * ActivityLogin without finishing the calling activity.
 */
package com.evmelio.android.wowifi.ui.main;

import android.view.View;

import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;

class LoginAlertConfirmListener implements View.OnClickListener{
	final BaseActivity activity;

	LoginAlertConfirmListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginAlertDialog.dismissDialog();
        activity.startActivity(activity.createIntent(ActivityLogin.class));
	}
}
