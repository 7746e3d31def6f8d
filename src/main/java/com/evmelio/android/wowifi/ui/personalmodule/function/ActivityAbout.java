/*
 * Shows the about screen: onCreate inflates activity_about_us, then initWidget finds the title
 * bar, sets its middle text and adds a back image.
 */
package com.evmelio.android.wowifi.ui.personalmodule.function;

import android.os.Bundle;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.widget.XTitleBar;

public class ActivityAbout extends BaseActivity {

	/*界面控件*/
	private XTitleBar titleBar;
	
	/**
	 * Activity初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The layout must be set before initWidget, because findViewById only searches the
		// inflated content and would return null otherwise.
		this.setContentView(R.layout.activity_about_us);
		this.initWidget();
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void initWidget() {
		titleBar = (XTitleBar) findViewById(R.id.personal_module_about_navigation_bar);
		titleBar.setMidddleText(getResources().getString(R.string.text_personl_module_about));
		titleBar.createBackImageView(this);
	}
}
