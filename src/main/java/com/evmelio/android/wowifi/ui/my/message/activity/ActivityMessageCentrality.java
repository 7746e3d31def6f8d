/*
 * Hosts a three-tab message center made of a title bar, three tab rows and a ViewPager. The
 * pager's pages are FragmentMsgList instances for the "Personal", "Factory" and "System" types, in
 * that order. Tab clicks and page swipes both go through updateTabs, which disables the row at the
 * selected index and enables the others. Index i in tabItems must therefore match page i in
 * fragments. onCreate builds everything through initLayout, and each onResume asks every page to
 * refresh.
 */
package com.evmelio.android.wowifi.ui.my.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.my.message.adapter.XFragmentStatePagerAdapter;
import com.evmelio.android.wowifi.ui.my.message.fragment.FragmentMsgList;
import com.evmelio.android.wowifi.widget.XTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageCentrality extends BaseActivity implements ViewPager.OnPageChangeListener {

    private Context context;
    private final String tag = ActivityMessageCentrality.class.getSimpleName();
    private XTitleBar titleBar;

    private LinearLayout personalItem;
    private LinearLayout factoryItem;
    private LinearLayout systemItem;
    private View personalIndicator;
    private View systemIndicator;
    private ViewPager viewPager;
    private XFragmentStatePagerAdapter pagerAdapter;

    private final String personalType = "Personal";
    private final String factoryType = "Factory";
    private final String systemType = "System";

    /**
     * The same list object is handed to the pager adapter, which keeps the reference. Entries must
     * be added in tab order, and onResume casts every entry to FragmentMsgList.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * A row's position here is the tab index used by updateTabs and onClick. initLayout fills it
     * as personal (0), factory (1), system (2).
     */
    private List<LinearLayout> tabItems = new ArrayList<LinearLayout>();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so each page
        // reloads its list. The cast holds because initLayout adds only FragmentMsgList pages.
        for (int i = 0; i < fragments.size(); ++i) {
            FragmentMsgList fragmentMsgList = (FragmentMsgList) fragments.get(i);
            fragmentMsgList.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_message_center);
        initLayout();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar) findViewById(R.id.personal_module_message_bar);
        titleBar.setMidddleText(getResources().getString(R.string.personal_center_list_item_text_message));
        titleBar.createActivityBackImageView(this);

        personalItem = (LinearLayout) findViewById(R.id.ll_message_item_personal);
        factoryItem = (LinearLayout) findViewById(R.id.ll_message_item_factory);
        systemItem = (LinearLayout) findViewById(R.id.ll_message_item_system);
        personalIndicator = findViewById(R.id.view_item_personal);
        systemIndicator = findViewById(R.id.view_item_system);
        tabItems.add(personalItem);
        tabItems.add(factoryItem);
        tabItems.add(systemItem);
        // setOnClickListener accepts this only because the activity acts as a View.OnClickListener
        // through BaseActivity. onClick then dispatches by view id.
        personalItem.setOnClickListener(this);
        factoryItem.setOnClickListener(this);
        systemItem.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp_message_viewpager);
        pagerAdapter = new XFragmentStatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        //默认是“个人消息”，禁用“个人消息”
        personalItem.setEnabled(false);
        // Page order must match tabItems order, since one index selects both. setFragments runs
        // after all three are added, so the adapter first reports a count of 3.
        fragments.add(new FragmentMsgList(personalType));
        fragments.add(new FragmentMsgList(factoryType));
        fragments.add(new FragmentMsgList(systemType));

        pagerAdapter.setFragments(fragments);

        // httpVisit is a BaseActivity field, and results of its requests come back through
        // visitSuccess.
        httpVisit = new BaseHttpVisit(context);
        httpVisit.setListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab rows in sync when the user swipes instead of tapping. For example, swiping
        // to page 2 disables the system row and enables the other two.
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //更新TapItem
    private void updateTabs(int currentItem) {

        // Disabled means selected: only the row at currentItem is disabled, which is also why
        // personalItem starts disabled. For currentItem 1, rows 0 and 2 are enabled and row 1 is
        // disabled. An index outside 0..2 leaves every row enabled.
        for (int i = 0; i < tabItems.size(); ++i) {
            if (i == currentItem) {
                tabItems.get(i).setEnabled(false);
            } else {
                tabItems.get(i).setEnabled(true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each case calls updateTabs before setCurrentItem. When the page actually changes,
        // setCurrentItem also triggers onPageSelected, which repeats updateTabs with the same
        // index and gives the same result.
        switch (v.getId()) {

            case R.id.ll_message_item_personal:
                updateTabs(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_message_item_factory:
                updateTabs(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_message_item_system:
                updateTabs(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void visitSuccess(String success, final int... args) {
        // Only delegates to BaseActivity; this activity's visits get no handling of their own.
        super.visitSuccess(success, args);
    }

}
