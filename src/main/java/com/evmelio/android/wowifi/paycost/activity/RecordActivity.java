/*
 * Shows five record lists as fragments in a ViewPager, with a row of five tab labels and a cursor
 * image beneath them. onCreate runs initTabViews, initCursor, initFragments and initViewPager in
 * that order, because the pager needs the fragment list and manager built by initFragments, and
 * the colour reset needs the labels found by initTabViews. A tab click only calls setCurrentItem.
 * The pager then reports the change to RecordPageScrollListener: its inherited onPageSelected
 * lights the matching tab and animates the cursor, and its own onPageScrolled shifts the cursor
 * margin during a drag. currentPage is the state both paths share.
 */
package com.evmelio.android.wowifi.paycost.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.evmelio.android.wowifi.paycost.adapter.MFragmentPagerAdapter;
import com.evmelio.android.wowifi.paycost.fragment.RecordCamiloFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordKidenyFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordPackageFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordPhoneFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordTrafficFragment;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.widget.XTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecordActivity extends FragmentActivity  {
    public static final String TAG = "MainActivity";
    /**
     * Holds this activity once onCreate has run; it is null before that.
     */
    public Context context;
    //Tab页的ID
    private static final int TAB_0 = 0;
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;
    private XTitleBar titleBar;
    //Tab按钮
    private TextView phoneRecordText,trafficRecordText,taocanText,kamiText,musicText;
    private ViewPager viewPager;
    //动画图片
    ImageView cursor;
    //屏幕宽度
    int screenWidth;
    private ListView listView;
    private int firstTabOffset,secondTabOffset,thirdTabOffset;
    //起始位置
    private int startOffset = 0;
    /**
     * Index of the last selected page. onPageSelected compares against it before overwriting it,
     * and RecordPageScrollListener reads it to pick a margin formula. It starts at 0 to match the
     * first page shown.
     */
    int currentPage = 0;
    /**
     * Tab count shared by the cursor width and the scroll formulas; it has to stay equal to the
     * five fragments and five tab labels.
     */
    int tabCount = 5;
    private boolean initialized=true;
    private QryVnoInfoBean vnoInfoBean;
	private SimpleAdapter adapter;
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private List<Map<String, Object>> dataList = null;
	private Map<String, Object> dataMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab_si);
        context = this;
		//初始化跳转数据
        vnoInfoBean = (QryVnoInfoBean) getIntent().getSerializableExtra("qryVnoInfoBean");
        initTabViews();
        initCursor();
        initFragments();
        initViewPager();
    }
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
	    return super.onCreateView(name, context, attrs);
	}
    @Override
    protected void onResume() {
    	// Requests portrait only when another orientation is set; the cursor width from initCursor
    	// is computed once, from the width measured at creation.
    	if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}
        super.onResume();
    }
    /**
     * Base page listener. onPageSelected chooses a TranslateAnimation from the pair (new page,
     * previous page), sets every label to the default colour via resetTabColors and lights the
     * label for the new page, with pages 0 to 4 mapped to the traffic, phone, taocan, kami and
     * music labels. The scroll callbacks are empty here and are overridden by
     * RecordPageScrollListener.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            // arg0 is the newly selected page; when a previous-page branch matches, the label lit
            // is the one given the same index in initTabViews.
            switch (arg0) {
                case 0://第一页
                    if (currentPage == 1) {//在第二页时，当前cursor的位置在第二页，需要移动到第一页
                        // TranslateAnimation takes fromX, toX, fromY, toY in pixels relative to
                        // the cursor's laid-out position, so these values add to whatever
                        // leftMargin the scroll listener last set.
                        animation = new TranslateAnimation(secondTabOffset, firstTabOffset, 0, 0);
                        resetTabColors();
                        trafficRecordText.setTextColor(getResources().getColor(R.color.main_default_color));
                    }else if(currentPage == 2){//在第三页时，当前cursor的位置在第三页，需要移动到第一页
                        animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
                        resetTabColors();
                        trafficRecordText.setTextColor(getResources().getColor(R.color.main_default_color));
                    }else if (currentPage == 3) {//在第四页时，当前cursor的位置在第四页，需要移动到第一页
						animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
						resetTabColors();
						trafficRecordText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 4) {//在第五页时，当前cursor的位置在第五页，需要移动到第一页
						animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
						resetTabColors();
						trafficRecordText.setTextColor(getResources().getColor(R.color.main_default_color));
					}
                    break;
                case 1://第二页
                    if (currentPage == 0) {//在第一页时，当前cursor的位置在第一页，需要移动到第二页
                        animation = new TranslateAnimation(secondTabOffset, firstTabOffset, 0, 0);
                        resetTabColors();
                        phoneRecordText.setTextColor(getResources().getColor(R.color.main_default_color));
                    }else if (currentPage == 2) {//在第三页时，当前cursor的位置在第三页，需要移动到第二页
                        animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
                        resetTabColors();
                        phoneRecordText.setTextColor(getResources().getColor(R.color.main_default_color));
                    }else if (currentPage == 3) {//在第四页时，当前cursor的位置在第四页，需要移动到第二页
						animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
						resetTabColors();
						phoneRecordText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 4) {//在第五页时，当前cursor的位置在第五页，需要移动到第二页
						animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
						resetTabColors();
						phoneRecordText.setTextColor(getResources().getColor(R.color.main_default_color));
					}
                    break;
                case 2://第三页
                    if (currentPage == 0) {//在第一页时，当前cursor的位置在第一页，需要移动到第三页
                        animation = new TranslateAnimation(secondTabOffset, firstTabOffset, 0, 0);
                        resetTabColors();
                        taocanText.setTextColor(getResources().getColor(R.color.main_default_color));
                    }else if (currentPage == 1) {//在第二页时，当前cursor的位置在第二页，需要移动到第三页
                        animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
                        resetTabColors();
                        taocanText.setTextColor(getResources().getColor(R.color.main_default_color));
                    }else if (currentPage == 3) {//在第四页时，当前cursor的位置在第四页，需要移动到第三页
						animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
						resetTabColors();
						taocanText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 4) {//在第五页时，当前cursor的位置在第五页，需要移动到第三页
						animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
						resetTabColors();
						taocanText.setTextColor(getResources().getColor(R.color.main_default_color));
					}
                    break;
				case 3://第四页
					if (currentPage == 0) {//在第一页时，当前cursor的位置在第一页，需要移动到第四页
						animation = new TranslateAnimation(startOffset, secondTabOffset, 0, 0);
						resetTabColors();
						kamiText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 1) {//在第二页时，当前cursor的位置在第二页，需要移动到第四页
						animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
						resetTabColors();
						kamiText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 2) {//在第三页时，当前cursor的位置在第三页，需要移动到第四页
						animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
						resetTabColors();
						kamiText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 4) {//在第五页时，当前cursor的位置在第五页，需要移动到第四页
						animation = new TranslateAnimation(secondTabOffset, 0, 0, 0);
						resetTabColors();
						kamiText.setTextColor(getResources().getColor(R.color.main_default_color));
					}
					break;
				case 4://第五页
					if (currentPage == 0) {//在第一页时，当前cursor的位置在第一页，需要移动到第五页
						animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
						resetTabColors();
						musicText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 1) {//在第二页时，当前cursor的位置在第二页，需要移动到第五页
						animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
						resetTabColors();
						musicText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 2) {//在第三页时，当前cursor的位置在第三页，需要移动到第五页
						animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
						resetTabColors();
						musicText.setTextColor(getResources().getColor(R.color.main_default_color));
					}else if (currentPage == 3) {//在第四页时，当前cursor的位置在第四页，需要移动到第五页
						animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
						resetTabColors();
						musicText.setTextColor(getResources().getColor(R.color.main_default_color));
					}
					break;
            }
            // Assigned only after the switch because every case tests the previous page; the
            // scroll listener then reads the new index on the next drag.
            currentPage = arg0;//将当前页ID赋值为正在显示的页面ID
            // setFillAfter keeps the cursor drawn at the animation's end position after the 300 ms
            // run instead of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            // The animation only moves where the cursor is drawn; its layout margin is not changed
            // here.
            cursor.startAnimation(animation);
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    //Tab按钮点击监听
    public class MyOnClickListener implements View.OnClickListener{
        /**
         * Page index this label opens; it is passed to setCurrentItem on click.
         */
        private int tabIndex = 0;
        public MyOnClickListener(int tabIndex){
            this.tabIndex = tabIndex;
        }
        @Override
        public void onClick(View view) {
            //点击事件时，当前页面跳转（当前页面变化 --> 页面监听事件 --> cursor移动到相应位置）
            viewPager.setCurrentItem(tabIndex);
        }
    }
    //初始化Tab按钮
    private void initTabViews() {
        //实例化布局对象
    	trafficRecordText = (TextView)findViewById(R.id.traffic_record_text);
        phoneRecordText = (TextView)findViewById(R.id.phone_record_text);
        taocanText = (TextView)findViewById(R.id.taocan_text);
        kamiText = (TextView)findViewById(R.id.kami_text);
		musicText = (TextView)findViewById(R.id.music_text);

        //设置按钮监听
        trafficRecordText.setOnClickListener(new MyOnClickListener(0));
        phoneRecordText.setOnClickListener(new MyOnClickListener(1));
        taocanText.setOnClickListener(new MyOnClickListener(2));
        kamiText.setOnClickListener(new MyOnClickListener(3));
        musicText.setOnClickListener(new MyOnClickListener(4));

        //titlebar
        titleBar = (XTitleBar)findViewById(R.id.personal_module_feedback_navigation_bar);
        titleBar.setMidddleText(getResources().getString(R.string.personal_center_list_item_text_record));
        titleBar.createActivityBackImageView(this);
    }
    //初始化ViewPager
    private void initViewPager() {
        //实例化布局对象
        viewPager = (ViewPager)findViewById(R.id.vPager);
        // Needs fragmentManager and fragments from initFragments, which onCreate calls first;
        // otherwise the adapter would receive nulls.
        viewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager,fragments));
        // A limit of 4 on each side of the current page covers all five pages, so they all stay
        // loaded.
        viewPager.setOffscreenPageLimit(4);
        // Runs before the listener is attached, so no onPageSelected fires for the first page; the
        // next two lines set the tab colours by hand instead.
        viewPager.setCurrentItem(0);//设置当前页面被选中
        resetTabColors();//改变所有页面Tab按钮得颜色为默认颜色
        trafficRecordText.setTextColor(this.getResources().getColor(R.color.main_default_color));//将第一个Tab按钮得颜色设置为点亮颜色
        //设置页面变化调用
        viewPager.setOnPageChangeListener(new RecordPageScrollListener(this));
    }

    private void initCursor(){
        //需要动画的图片
        cursor = (ImageView)findViewById(R.id.cursor);
        //获取屏幕分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // widthPixels of the default display, used for the cursor width here and read from the
        // activity field by the scroll listener.
        screenWidth = displayMetrics.widthPixels;
        //动画图片宽度设置
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cursor.getLayoutParams();
        //获取当前控件layout
        lp.width = screenWidth / tabCount;//宽度为屏幕宽度除以Tab数量
        cursor.setLayoutParams(lp);//设置当前控件layout

    }

    //页面初始化
    private void initFragments(){
        // The order here fixes the page indices: traffic 0, phone 1, package 2, camilo 3, kideny
        // 4.
        fragments = new ArrayList<Fragment>();//加入页面列表
        fragments.add(new RecordTrafficFragment());
        fragments.add(new RecordPhoneFragment());
        fragments.add(new RecordPackageFragment());
        fragments.add(new RecordCamiloFragment());
		fragments.add(new RecordKidenyFragment());
        // Support fragment manager, handed to the pager adapter in initViewPager.
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * 通过代码设置图片宽度
     * @param view 需要设置的ImageView
     * @param width 图片设置的宽度
     */
    private void setCursorWidth(ImageView view,int width){
        // Works on any view's layout params; setLayoutParams is needed for the width change to
        // trigger a new layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();//获取控件layout
        lp.width = width;
        view.setLayoutParams(lp);//设置控件layout
    }
    /**
     * 改变所有页面Tab按钮得颜色为默认颜色
     */
    private void resetTabColors() {
        // Sets all five labels to transparent_9; callers then recolour one label with
        // main_default_color so only the current tab stands out.
        trafficRecordText.setTextColor(this.getResources().getColor(R.color.transparent_9));
        phoneRecordText.setTextColor(this.getResources().getColor(R.color.transparent_9));
        musicText.setTextColor(this.getResources().getColor(R.color.transparent_9));
        kamiText.setTextColor(this.getResources().getColor(R.color.transparent_9));
        taocanText.setTextColor(this.getResources().getColor(R.color.transparent_9));
    }
}
