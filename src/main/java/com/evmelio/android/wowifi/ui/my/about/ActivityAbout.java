/*
 * Shows the static about screen. onCreate inflates the layout and then calls initLayout, which
 * binds the title bar, sets its middle text and adds a back button tied to this activity. onResume
 * and onPause each pass the screen name and the activity to g, in opposite order.
 */
package com.evmelio.android.wowifi.ui.my.about;

import android.os.Bundle;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.umeng.a.g;

/**
 * activity_about_us
 *
 */
public class ActivityAbout extends BaseActivity {
    private XTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before initLayout runs, because findViewById there only
        // finds views in the inflated layout.
        setContentView(R.layout.activity_about_us);
        initLayout();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar)findViewById(R.id.personal_module_about_navigation_bar);
        titleBar.setMidddleText(getResources().getString(R.string.setting_about));
        titleBar.createActivityBackImageView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        g.a("ActivityAbout");
        g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.b("ActivityAbout");
        g.a(this);
    }
}
