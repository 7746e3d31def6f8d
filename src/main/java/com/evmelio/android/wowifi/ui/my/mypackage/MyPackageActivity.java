/*
 * Shows the user's packages as two fragment pages in a ViewPager, with two tab labels above them
 * and a cursor image half the screen wide beneath. onCreate builds the title bar, cursor,
 * fragments and pager in that order. The pager needs the fragments and fragment manager, and its
 * listener needs the tab labels, cursorImage and screenWidth prepared earlier. Tapping a label
 * moves the pager. Page changes then recolour the tabs and animate the cursor through
 * MyOnPageChangeListener, while CursorPageChangeListener moves the cursor during a scroll.
 * selectedIndex is the state that both listeners share.
 */
package com.evmelio.android.wowifi.ui.my.mypackage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.my.adapter.MyFragmentPagerAdapter;
import com.evmelio.android.wowifi.ui.my.mypackage.fragment.MoivePackagrFragment;
import com.evmelio.android.wowifi.ui.my.mypackage.fragment.WifiPackagrFragment;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPackageActivity extends BaseActivity {
	private XTitleBar titleBar;
	private TextView taocanTextView,movieTextView;

	private ViewPager viewPager; 
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;

	/**
	 * Package-private so that CursorPageChangeListener can move it.
	 */
	ImageView cursorImage;

	private int firstTabX;
	private int secondTabX;
	private int thirdTabX;

	/**
	 * The display width in pixels, set in initCursor.
	 */
	int screenWidth; 

	public static final String MAIN_TAG = "MainActivity";
	private SimpleAdapter simpleAdapter;
	private DefaultDialog dialog;
	private Map<String, Object> dataMap;
	private List<Map<String, Object>> dataList;
	private ListView listView;
	private int pageIndex = 0;
	/**
	 * The page the cursor currently rests on. onPageSelected compares it with the new page before
	 * overwriting it.
	 */
	int selectedIndex = 0; // cursorImage选中
	
	@Override
	protected void onCreate(Bundle savedInstanceStare) {
		super.onCreate(savedInstanceStare);
		setContentView(R.layout.activity_main_mypackage);
		initTitleBar();
		initCursor(); // 初始化指针
		initFragments(); // 初始化Fragment
		initViewPager();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	
	@Override
	protected void onResume() {
		// Locks the screen to portrait on each resume, and skips the call when it is already
		// portrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
	
	private void initTitleBar() {
		taocanTextView = (TextView) findViewById(R.id.taocan_text);
		movieTextView = (TextView) findViewById(R.id.movie_text);
	    
		// The tags 0 and 1 match the order in which initFragments adds the pages.
		taocanTextView.setOnClickListener(new MyOnClickListener(0));
		movieTextView.setOnClickListener(new MyOnClickListener(1));
		
		titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
		titleBar.setMidddleText(getResources().getString(R.string.personal_center_list_common_goods));
		titleBar.createActivityBackImageView(this);
	}
	
	@Override
	public Intent createIntent(Class<?> clz) {
		Intent intent = new Intent(this, clz);
		return intent;
	}
	
	@Override
	protected void initLayout() { }
	
	
	/** 初始化Viewpager */
	private void initViewPager() {
		viewPager = (ViewPager)findViewById(R.id.vPager);
		viewPager.setAdapter(new MyFragmentPagerAdapter(fragmentManager, fragments));
		// With one offscreen page kept on each side, both pages stay alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setCurrentItem(0);// 选中位置
		// The listener is attached only after the first page is set, so no selection callback runs
		// for page 0; the first tab is highlighted here by hand.
		resetTabColors();
		taocanTextView.setTextColor(getResources().getColor(R.color.main_default_color));
		viewPager.setOnPageChangeListener(new CursorPageChangeListener(this));// 页面变化监听
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		private int position = 0;

		public MyOnClickListener(int i) {
			this.position = i;
		}

		@Override
		public void onClick(View v) {
			// Moving the pager this way goes through onPageSelected, so the tap and the swipe
			// share the colour and animation logic.
			viewPager.setCurrentItem(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {
		}
		/**
		 * Chooses the animation from the old selectedIndex and the new index before storing the
		 * new index. Each branch greys both tabs and then colours the selected one.
		 */
		@Override
		public void onPageSelected(int index) {
			Animation animation = null; 
			switch (index) { //text 滑动动画
			case 0:
				if (selectedIndex == 1) {
					animation = new TranslateAnimation(secondTabX, firstTabX, 0, 0);
					resetTabColors();
					taocanTextView.setTextColor(getResources().getColor(R.color.main_default_color));
				} else if (selectedIndex == 2) {
					animation = new TranslateAnimation(secondTabX, 0, 0, 0);
					resetTabColors();
					taocanTextView.setTextColor(getResources().getColor(R.color.main_default_color));
				}
				break;
			case 1:
				if (selectedIndex == 0) {
					animation = new TranslateAnimation(firstTabX, secondTabX, 0, 0);
					resetTabColors();
					movieTextView.setTextColor(getResources().getColor(R.color.main_default_color));
				} else if (selectedIndex == 2) {
					animation = new TranslateAnimation(secondTabX, 0, 0, 0);
					resetTabColors();
					movieTextView.setTextColor(getResources().getColor(R.color.main_default_color));
				}
				break;
			}
			selectedIndex = index;
			// The animation lasts 300 ms and keeps the cursor at its end position afterwards.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
		}
	}

	/** 初始化标签 */
	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics metrics = new DisplayMetrics();
		// Reads the default display's size so that the cursor can span one tab.
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorImage.getLayoutParams();
		// Half the screen, one half for each of the two tabs.
		layoutParams.width = screenWidth/2;
		cursorImage.setLayoutParams(layoutParams);
	}
	
	/** 初始化Fragment */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new WifiPackagrFragment());
		fragments.add(new MoivePackagrFragment());
		// The support fragment manager is handed to the pager adapter in initViewPager.
		fragmentManager = getSupportFragmentManager();
	}
	
	private void setCursorWidth(ImageView img, int width){
		ViewGroup.LayoutParams layoutParams=img.getLayoutParams();
		layoutParams.width = width;
		img.setLayoutParams(layoutParams);
	}
	
	// 恢复
	private void resetTabColors() {
		taocanTextView.setTextColor(getResources().getColor(R.color.transparent_9));
		movieTextView.setTextColor(getResources().getColor(R.color.transparent_9));
	}
	
}
