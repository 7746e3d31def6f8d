/*
 * Feeds a ViewPager from the fragment list given at construction: a page position indexes the
 * list, the page count is its size, and page removal is left to the FragmentPagerAdapter
 * behaviour.
 */
package com.evmelio.android.wowifi.paycost.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed, not copied.
     */
    private ArrayList<Fragment> fragments;

    public MFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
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
