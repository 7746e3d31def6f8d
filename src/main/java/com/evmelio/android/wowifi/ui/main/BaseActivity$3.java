package com.evmelio.android.wowifi.ui.main;

import android.view.View;

class BaseActivity$3 implements View.OnClickListener {
	final BaseActivity activity;

	BaseActivity$3(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
