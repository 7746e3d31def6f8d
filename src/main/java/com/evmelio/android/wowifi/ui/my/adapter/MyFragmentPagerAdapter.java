/*
 * Backs a pager with a list of fragments supplied by the caller. getItem returns the fragment at
 * the given position and getCount returns the list size, so the list order is the page order.
 * destroyItem only passes the call to the superclass.
 */
package com.evmelio.android.wowifi.ui.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 自定义的FragmentPageAdapter
 * 
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // Only the reference is stored, so later changes the caller makes to this list change what
        // the pager reports.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
