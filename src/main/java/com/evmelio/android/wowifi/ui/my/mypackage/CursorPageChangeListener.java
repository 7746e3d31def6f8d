/*
 * Slides the tab cursor image in MyPackageActivity to follow the ViewPager's scroll, reading and
 * writing the activity's cursorImage, screenWidth and selectedIndex. It extends the activity's
 * inner MyOnPageChangeListener, so page selection (the cursor animation and tab colours) still
 * comes from the base class while this class replaces the scroll handling.
 */
package com.evmelio.android.wowifi.ui.my.mypackage;

import android.util.Log;
import android.widget.LinearLayout;

class CursorPageChangeListener extends MyPackageActivity.MyOnPageChangeListener{
	final MyPackageActivity activity;

	CursorPageChangeListener(MyPackageActivity activity) {
		// The superclass is a non-static inner class, so its constructor must be called on an
		// enclosing MyPackageActivity instance.
		activity.super();
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	/**
	 * 跟随滑动偏移移动指针
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.cursorImage
				.getLayoutParams();
		Log.e("offset:", "" + positionOffset);
		// The margin is the scroll offset times half the screen plus selectedIndex half-widths.
		// For example, with a 1080-pixel screen, selectedIndex 0 and offset 0.5, it gives 270. In
		// a backward case with selectedIndex 1, position 0 and offset 0.75, it gives -0.25×540+540
		// = 405. Any other pair leaves the margin unchanged.
		if (activity.selectedIndex == 0 && position == 0) { // 0->1
			layoutParams.leftMargin = (int) (positionOffset
					* (activity.screenWidth * 1.0 / 2)
					+ activity.selectedIndex * (activity.screenWidth / 2));
		} else if (activity.selectedIndex == 1 && position == 0) { // 1->0
			layoutParams.leftMargin = (int) (-(1 - positionOffset)
					* (activity.screenWidth * 1.0 / 2)
					+ activity.selectedIndex * (activity.screenWidth / 2));
		} else if (activity.selectedIndex == 1 && position == 1) { // 1->2
			layoutParams.leftMargin = (int) (positionOffset
					* (activity.screenWidth * 1.0 / 2)
					+ activity.selectedIndex * (activity.screenWidth / 2));
		} else if (activity.selectedIndex == 2 && position == 1) { // 2->1
			layoutParams.leftMargin = (int) (-(1 - positionOffset)
					* (activity.screenWidth * 1.0 / 2)
					+ activity.selectedIndex * (activity.screenWidth / 2));
		} else if (activity.selectedIndex == 2 && position == 2) { // 2->3
			layoutParams.leftMargin = (int) (positionOffset
					* (activity.screenWidth * 1.0 / 2)
					+ activity.selectedIndex * (activity.screenWidth / 2));
		} else if (activity.selectedIndex == 3 && position == 2) { // 3->2
			layoutParams.leftMargin = (int) (-(1 - positionOffset)
					* (activity.screenWidth * 1.0 / 2) + activity.selectedIndex
					* (activity.screenWidth / 2));
		}
		activity.cursorImage.setLayoutParams(layoutParams);
	}
}
