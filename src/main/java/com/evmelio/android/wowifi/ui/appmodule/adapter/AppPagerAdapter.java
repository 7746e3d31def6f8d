/*
 * Feeds a pager from a list of fragments, where page i is fragments.get(i) and the list size sets
 * the page count.
 */
package com.evmelio.android.wowifi.ui.appmodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** 
 * @ClassName: AppPagerAdapter 
 * @Description: 应用模块  栏目的 PagerAdapter
 *
 */
public class AppPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	
	/**
	 * Protected, so only this package or subclasses can build it; the list is held by reference.
	 */
	protected AppPagerAdapter(FragmentManager fm, List<Fragment> fragments){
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
	
}
