/*
 * Shows a static screen with a title bar that has a back button; onCreate sets the layout before
 * initLayout labels the bar.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.os.Bundle;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.widget.XTitleBar;

public class ActivityExchangeNote extends BaseActivity {
	private XTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_note);
		initLayout();
	}

	@Override
	protected void initLayout() {
		// This lookup works only because setContentView ran first in onCreate.
		titleBar = (XTitleBar) findViewById(R.id.task_modulee_exchange_note_navigation_bar);
		titleBar.setMidddleText(getResources().getString(R.string.task_modulee_exchange_note));
		titleBar.createActivityBackImageView(this);
	}

}
