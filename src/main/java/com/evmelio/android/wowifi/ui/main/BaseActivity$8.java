package com.evmelio.android.wowifi.ui.main;

import android.view.View;

class BaseActivity$8 implements View.OnClickListener{
	final BaseActivity activity;

	BaseActivity$8(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFailDialog.dismiss();
	}
}
