/*
 * Serves ViewPager pages from a fragment list supplied through setFragments. The list is kept by
 * reference, so later changes to it are seen by getCount and getItem. Until setFragments runs,
 * getCount reports 0 and the pager requests no pages.
 */
package com.evmelio.android.wowifi.ui.my.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class XFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public XFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; the state adapter removes the fragment and saves its state.
        super.destroyItem(container, position, object);
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance for that position rather than creating one, so the same
        // fragment objects are reused.
        return fragments.get(position);
    }

}
