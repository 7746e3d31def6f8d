package com.evmelio.android.wowifi.ui.main;

import android.view.View;

class BaseActivity$7 implements View.OnClickListener{
	final BaseActivity activity;

	BaseActivity$7(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.openFailFinishDialog.dismiss();
	}
}
