/*
 * Shows the share-with-friends screen: it sets a layout that holds an image and a title bar, then
 * gives the bar the share title and a back image bound to this activity.
 */
package com.evmelio.android.wowifi.ui.my;

import android.os.Bundle;
import android.widget.ImageView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.widget.XTitleBar;

public class ActivityORCode extends BaseActivity{
    private ImageView qrImage;
    private XTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_or_code);
		// initLayout must run after setContentView, because its findViewById lookups search that
		// layout.
		initLayout();
	}
	@Override
	protected void initLayout() {
		qrImage=(ImageView)findViewById(R.id.image_code);
		titleBar=(XTitleBar)findViewById(R.id.code_bar);
		titleBar.setMidddleText("分享给好友");
		titleBar.createActivityBackImageView(this);
	}
}
