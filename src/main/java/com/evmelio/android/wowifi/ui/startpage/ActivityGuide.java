/*
 * Five-page onboarding flow built in initLayout: five full-screen images go into a ViewPager
 * through GuidePagerAdapter, the first indicator starts enabled, and GuidePageListener is attached
 * for page changes. The user leaves for ActivityMainTab either by tapping the last image or by a
 * leftward fling while currentPage is 4. GuideGestureListener detects the fling, and
 * dispatchTouchEvent routes every touch to it. Both exits add "current" = 2 unless the launching
 * intent carried isNetWorkFlag = true, which is kept in the static fromNetwork.
 */
package com.evmelio.android.wowifi.ui.startpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 引导页
 */
public class ActivityGuide extends BaseActivity {

    // 用页面获得的手势操作
    private int swipeThreshold;
    /**
     * Receives every touch from dispatchTouchEvent before the ViewPager does.
     */
    private GestureDetector gestureDetector;
    /**
     * Static copy of the launching intent's "isNetWorkFlag" extra, read when either exit builds
     * its intent.
     */
    public static boolean fromNetwork;

    private ViewPager viewPager = null;
    /**
     * Starts at 0, and onFling acts only when it equals 4.
     */
    int currentPage = 0;
    /**
     * Page indicators; at start only the first one is enabled.
     */
    ImageView indicator1, indicator2, indicator3, indicator4, indicator5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        initLayout();
    }

    @Override
    protected void initLayout() {
        gestureDetector = new GestureDetector(this, new GuideGestureListener());

        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        // The minimum horizontal swipe is a third of the screen width; for example, 1080 px gives
        // 360 px.
        swipeThreshold = display.widthPixels / 3;

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        indicator1 = (ImageView) findViewById(R.id.guide_indicator_1);
        indicator2 = (ImageView) findViewById(R.id.guide_indicator_2);
        indicator3 = (ImageView) findViewById(R.id.guide_indicator_3);
        indicator4 = (ImageView) findViewById(R.id.guide_indicator_4);
        indicator5 = (ImageView) findViewById(R.id.guide_indicator_5);

        // viewPager 中的视图
        ArrayList<ImageView> pages = new ArrayList<>();

        int[] guideImages = new int[] {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4, R.drawable.guide5};
        // The fixed count of 5 must match the length of guideImages and the five indicators.
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guideImages[i]);

            // 最后一张图片点击的监听
            if (i == 4) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reuses the launching intent, so its extras, including isNetWorkFlag,
                        // carry over to ActivityMainTab. The fling exit builds a new intent with
                        // createIntent instead.
                        Intent intent = ActivityGuide.this.getIntent();
                        intent.setClass(ActivityGuide.this, ActivityMainTab.class);
                        if (!fromNetwork) {
                            intent.putExtra("current", 2);
                        }

                        startActivity(intent);
                        finish();
                    }
                });
            }

            pages.add(imageView);

            // Defaults to false when the extra is missing; it is read at tap or fling time, after
            // this loop has set it.
            fromNetwork = getIntent().getBooleanExtra("isNetWorkFlag", false);
        }

        GuidePagerAdapter adapter = new GuidePagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);

        indicator1.setEnabled(true);
        indicator2.setEnabled(false);
        indicator3.setEnabled(false);
        indicator4.setEnabled(false);
        indicator5.setEnabled(false);

        // Page changes are handled by GuidePageListener, which is given this activity.
        viewPager.addOnPageChangeListener(new GuidePageListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        /* 友盟统计 */
        com.umeng.a.g.a("ActivityGuide");
        com.umeng.a.g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.b("ActivityGuide");
        com.umeng.a.g.a(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector reports an event as handled only when onFling returns true, which here
        // means the exit fling. That event is turned into a cancel so the ViewPager and the last
        // image don't also act on it.
        if (gestureDetector.onTouchEvent(ev))
            ev.setAction(MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }

    // 手势监听类
    private class GuideGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            // The net test is: on the last page, more horizontal than vertical movement, and the
            // finger moved left by at least swipeThreshold. For example, with a threshold of 360,
            // a fling from x 900 to x 400 gives 500, which qualifies if it drifted less than 500
            // vertically. A rightward fling gives a negative difference and is ignored.
            if (currentPage == 4
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
                    - e2.getY())
                    && (e1.getX() - e2.getX() >= swipeThreshold || e1.getX()
                    - e2.getX() <= -swipeThreshold)
                    && e1.getX() - e2.getX() >= swipeThreshold) {

                Intent intent = createIntent(ActivityMainTab.class);
                if (!fromNetwork) {
                    intent.putExtra("current", 2);
                }

                startActivity(intent);
                finish();

                return true;
            }

            // Returning false lets the gesture through, so the ViewPager pages normally.
            return false;
        }
    }

    // viewPager 的适配器
    class GuidePagerAdapter extends PagerAdapter {
        /**
         * The adapter reuses the same five views; none are recreated.
         */
        private List<ImageView> images;

        public GuidePagerAdapter(List<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the correct match.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(images.get(position));
            return images.get(position);
        }
    }

}
