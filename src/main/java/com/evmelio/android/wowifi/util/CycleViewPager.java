/*
 * The ViewPager and handler are built in onCreateView, so setData, setAutoScroll and refresh work
 * only once the view exists. Page changes keep currentPosition on a real image, and the idle state
 * snaps the pager there. The package-private fields are open to CycleViewPagerTask and
 * CycleViewPagerHandler in the same package.
 */
package com.evmelio.android.wowifi.util;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmelio.android.wowifi.ui.find.bean.ShakeAwardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播的广告图. In loop mode the image list carries a copy of the last image first and a copy
 * of the first image last; landing on a copy jumps to the image it copies, so the pages turn
 * without end. With auto scroll on, CycleViewPagerTask and CycleViewPagerHandler turn the page
 * every interval ms.
 */
public class CycleViewPager extends Fragment {

    /**
     * In loop mode the list includes the two copies, so the click mapping expects it to hold two
     * more entries than infos.
     */
    List<ImageView> items = new ArrayList<ImageView>();
    private List<ShakeAwardInfo> infos = new ArrayList<ShakeAwardInfo>();
    private ImageCycleViewListener listener;
    ViewPager viewPager;
    Handler handler;
    Runnable wheelRunnable = new CycleViewPagerTask(this);
    final int nextMessage = 100;
    final int waitMessage = 101;
    /**
     * Milliseconds between automatic turns. setInterval changes it, but a turn already posted
     * keeps its old delay.
     */
    int interval = 5000;
    boolean autoPlay;
    boolean isScrolling;
    /**
     * The pager index of the shown page. Once a copy is selected, it is moved onto the image that
     * copy stands for.
     */
    int currentPosition;
    long lastSwitchTime;
    private boolean loop;
    private final PagerAdapter adapter = new BannerPagerAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new CycleViewPagerHandler(this, getActivity());
        viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageListener());
        return viewPager;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isCycle() {
        return loop;
    }

    /**
     * Copies both lists, so the caller may refill its own lists for the next call.
     */
    public void setData(List<ImageView> views, List<ShakeAwardInfo> list, ImageCycleViewListener listener) {
        items = new ArrayList<ImageView>(views);
        infos = new ArrayList<ShakeAwardInfo>(list);
        this.listener = listener;
        adapter.notifyDataSetChanged();
        // In loop mode with more than one view, page 0 is the copy of the last image, so the first
        // real image is at 1.
        currentPosition = loop && items.size() > 1 ? 1 : 0;
        // Passing false skips the animation, so the start page appears directly.
        viewPager.setCurrentItem(currentPosition, false);
    }

    public void setAutoScroll(boolean autoScroll) {
        autoPlay = autoScroll;
        // Removing first keeps repeated calls from stacking several pending turns.
        handler.removeCallbacks(wheelRunnable);
        if (autoScroll) {
            handler.postDelayed(wheelRunnable, interval);
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Drops pending turns and messages, so none reaches a pager whose view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            int last = items.size() - 1;
            // The remapping needs at least three entries. With five (a copy of image 3, images 1
            // to 3, a copy of image 1), selecting page 0 sets currentPosition to 3 and page 4 sets
            // it to 1.
            if (loop && last > 1) {
                if (position == 0) {
                    currentPosition = last - 1;
                } else if (position == last) {
                    currentPosition = 1;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isScrolling = true;
                return;
            }
            // The jump waits for idle so it doesn't cut into the swipe animation. lastSwitchTime
            // records when a page came to rest.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                lastSwitchTime = System.currentTimeMillis();
                // Leaves a copy for the image it copies, without animation.
                viewPager.setCurrentItem(currentPosition, false);
            }
            // Both settling and idle end the drag state.
            isScrolling = false;
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so setData
            // and refresh show the new views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages reuse the ImageViews from items instead of inflating new ones. Each click
            // listener is replaced every time its view is added.
            final ImageView view = items.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses currentPosition, not this page's position. In loop mode page
                    // 1 maps to infos[0]: with copies at 0 and 4, a click on page 3 gives index 2.
                    // The bounds check drops any index outside infos.
                    int index = loop ? currentPosition - 1 : currentPosition;
                    if (listener != null && index >= 0 && index < infos.size()) {
                        listener.onImageClick(infos.get(index), currentPosition, view);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view clears its parent, so instantiateItem can add the same ImageView
            // again later.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(ShakeAwardInfo info, int position, View imageView);
    }
}
