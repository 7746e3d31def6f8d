/*
 * Pager adapter that serves fragments straight from a list passed in by the caller. The page count
 * is the list size, and page n is list element n. It keeps the list reference, so later changes to
 * that list change what it serves.
 */
package com.evmelio.android.wowifi.ui.recommendmodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class XFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;
    
	public XFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    super.destroyItem(container, position, object);
	}


	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
