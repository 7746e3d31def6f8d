/*
 * Builds a three-tab screen where a ViewPager of three child fragments is kept in step with three
 * radio buttons. A button click moves the pager to that button's index. A page change checks the
 * radio button at the same index, so either control drives the other. The root view and the pager
 * set-up are created once and returned again on later onCreateView calls.
 */
package com.evmelio.android.wowifi.ui.recommendmodule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.recommendmodule.adapter.XFragmentStatePagerAdapter;
import com.evmelio.android.wowifi.widget.XTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommend extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private View rootView; // fragmentView
	private XTitleBar titleBar;
	
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private XFragmentStatePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private RadioGroup orderGroup;
	private RadioButton radioButton1, radioButton2, radioButton3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView outlives view destruction while this fragment instance lives, so this block
		// runs once. Without the guard, the fragments list would gain three more entries on each
		// call.
		if (rootView == null) {  
			rootView = inflater.inflate(R.layout.fragment_recommend_module,
					container,
					false);
			// 导航栏
			titleBar = (XTitleBar)rootView.findViewById(R.id.recommend_module_navigation_bar);
			titleBar.setMidddleText(this.getResources().getString(R.string.text_recommend_module));		
		
			// 页签切换按钮
			orderGroup = (RadioGroup) rootView.findViewById(R.id.order_group);
			radioButton1 = (RadioButton) rootView.findViewById(R.id.order_radio_button1);
			radioButton1.setOnClickListener(this);
	
			radioButton2 = (RadioButton) rootView.findViewById(R.id.order_radio_button2);
			radioButton2.setOnClickListener(this);
	
			radioButton3 = (RadioButton) rootView.findViewById(R.id.order_radio_button3);
			radioButton3.setOnClickListener(this);
	        
			// Checks the first tab to match the pager's starting page 0.
			radioButton1.setChecked(true);
			
			
			// List order fixes the page index: FragmentRecommendMoney is 0,
			// FragmentRecommendRanking is 1 and FragmentRecommendClassify is 2, matching radio
			// buttons 1 to 3 in onClick.
			fragments.add(new FragmentRecommendMoney());
			fragments.add(new FragmentRecommendRanking());
			fragments.add(new FragmentRecommendClassify());

			pagerAdapter = new XFragmentStatePagerAdapter(getFragmentManager(), fragments);
			
			viewPager = (ViewPager) rootView.findViewById(R.id.recommend_viewpager);
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(this);
			viewPager.setCurrentItem(0);
		}
		
		return rootView;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_radio_button1:
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.order_radio_button2:
			viewPager.setCurrentItem(1);
			break;

		case R.id.order_radio_button3:
			viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}


	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}


	/**
	 * getChildAt(position) assumes the group's children are exactly the three buttons in page
	 * order. For example, selecting page 1 checks the second child.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton)orderGroup.getChildAt(position)).setChecked(true);
	}

}
