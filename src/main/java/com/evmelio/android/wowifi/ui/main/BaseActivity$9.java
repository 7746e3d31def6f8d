package com.evmelio.android.wowifi.ui.main;

import android.view.View;

import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;

class BaseActivity$9 implements View.OnClickListener{
	final BaseActivity activity;

	BaseActivity$9(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginAlertDialog.dismissDialog();
        activity.startActivity(activity.createIntent(ActivityLogin.class));
	}
}
