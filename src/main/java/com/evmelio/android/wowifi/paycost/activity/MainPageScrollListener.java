/*
 * Moves the cursor view under the tabs while the ViewPager is dragged, by rewriting its left
 * margin on each onPageScrolled callback. It reads the activity's cursorView, screenWidth,
 * tabCount and currentIndex. Everything else comes from MainActivity.MyOnPageChangeListener, and
 * the scroll-state callback is left empty. Any pair of currentIndex and position not listed below
 * leaves the margin as it was.
 */
package com.evmelio.android.wowifi.paycost.activity;

import android.util.Log;
import android.widget.LinearLayout;

class MainPageScrollListener extends MainActivity.MyOnPageChangeListener {
    final MainActivity activity;

    MainPageScrollListener(MainActivity activity) {
        // This qualified super call binds the inherited inner listener to this activity instance,
        // which Java requires when an inner class is extended from outside its outer class.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    //监听viewpager的滑动，根据状态来移动游标
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                activity.cursorView.getLayoutParams();
        Log.e("offset:", positionOffset+"");
        // When position equals currentIndex the drag heads to the next page and positionOffset
        // grows from 0. The margin is the current tab's left edge plus that fraction of one tab
        // width: with width 1080 and 5 tabs a tab is 216, so offset 0.5 from tab 0 gives 108.
        if (activity.currentIndex==0&&position==0) { //0->1移动
            lp.leftMargin = (int)
                    (activity.currentIndex * (activity.screenWidth / activity.tabCount) +
                            positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentIndex==1&&position==0) { //1->0移动
            // When position is one below currentIndex the drag heads back and (positionOffset - 1)
            // is negative: from tab 1 with offset 0.25 the margin is 216 - 162 = 54.
            lp.leftMargin = (int)
                    (activity.currentIndex * (activity.screenWidth / activity.tabCount)
                            + (positionOffset - 1) * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentIndex==1&&position==1) { //1->2移动
            lp.leftMargin = (int)
                    ((activity.screenWidth / activity.tabCount) * 1
                            + positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentIndex==2&&position==1) { //2->1移动
            lp.leftMargin = (int)
                    (activity.currentIndex * (activity.screenWidth / activity.tabCount)
                            + (positionOffset - 1) * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentIndex==2&&position==2) { //2->3移动
            lp.leftMargin = (int)
                    ((activity.screenWidth / activity.tabCount) * 2
                            + positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentIndex==3&&position==2) { //3->2移动
            lp.leftMargin = (int)
                    (activity.currentIndex * (activity.screenWidth / activity.tabCount)
                            + (positionOffset - 1) * (activity.screenWidth * 1.0 / activity.tabCount));
        }else if (activity.currentIndex==3&&position==3) { //3->4移动
            lp.leftMargin = (int)
                    ((activity.screenWidth / activity.tabCount) * 3
                            + positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentIndex==4&&position==3) { //4->3移动
            lp.leftMargin = (int)
                    (activity.currentIndex * (activity.screenWidth / activity.tabCount)
                            + (positionOffset - 1) * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentIndex==4&&position==4) { //停留在最后一页
            lp.leftMargin = (int)
                    (activity.currentIndex * (activity.screenWidth / activity.tabCount)
                            + positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        }
        activity.cursorView.setLayoutParams(lp);
    }
}
