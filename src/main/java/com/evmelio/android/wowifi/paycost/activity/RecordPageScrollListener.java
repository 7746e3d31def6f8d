/*
 * Drives the cursor under RecordActivity's tabs during a ViewPager drag by recomputing its left
 * margin on every onPageScrolled call, while the inherited onPageSelected handles tab colours and
 * the selection animation. It reads the activity's cursor, screenWidth, tabCount and currentPage,
 * so results depend on currentPage still holding the page selected before the drag. Pairs of
 * currentPage and position not listed leave the margin unchanged.
 */
package com.evmelio.android.wowifi.paycost.activity;

import android.util.Log;
import android.widget.LinearLayout;

class RecordPageScrollListener extends RecordActivity.MyOnPageChangeListener {
    final RecordActivity activity;

    RecordPageScrollListener(RecordActivity activity) {
        // This qualified super call attaches the inherited inner listener to this activity, as
        // Java needs when an inner class is extended from outside its outer class.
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
                activity.cursor.getLayoutParams();
        Log.e("offset:", positionOffset+"");
        // Forward drag, with position equal to currentPage: margin = currentPage × tab width +
        // offset × tab width. With 1080 px and 5 tabs, page 2 at offset 0.5 gives 432 + 108 = 540.
        // The first term uses integer division, the second a double.
        if (activity.currentPage==0&&position==0) { //0->1移动
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount) +
                            positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentPage==1&&position==0) { //1->0移动
            // Backward drag, with position one below currentPage: (positionOffset - 1) is
            // negative, so page 1 at offset 0.25 gives 216 - 162 = 54.
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount)
                            + (positionOffset - 1) * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentPage==1&&position==1) { //1->2移动
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount)
                            + positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentPage==2&&position==1) { //2->1移动
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount)
                            + (positionOffset - 1) * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentPage==2&&position==2) { //2->3移动
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount)
                            + positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentPage==3&&position==2) { //3->2移动
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount)
                            + (positionOffset - 1) * (activity.screenWidth * 1.0 / activity.tabCount));
        }else if (activity.currentPage==3&&position==3) { //3->4移动
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount)
                            + positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentPage==4&&position==3) { //4->3移动
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount)
                            + (positionOffset - 1) * (activity.screenWidth * 1.0 / activity.tabCount));
        } else if (activity.currentPage==4&&position==4) { //停留在最后一页
            lp.leftMargin = (int)
                    (activity.currentPage * (activity.screenWidth / activity.tabCount)
                            + positionOffset * (activity.screenWidth * 1.0 / activity.tabCount));
        }
        // Reassigning the params makes the view lay out again with the new margin.
        activity.cursor.setLayoutParams(lp);
    }
}
