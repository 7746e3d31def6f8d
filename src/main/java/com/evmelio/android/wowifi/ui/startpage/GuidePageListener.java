/*
 * Keeps the five guide page indicators in step with the ViewPager. On each page selection it
 * enables the indicator for that position, disables the other four, and stores the position in the
 * guide's currentPage. Scroll and scroll-state callbacks are ignored.
 */
package com.evmelio.android.wowifi.ui.startpage;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
	final ActivityGuide guide;

	GuidePageListener(ActivityGuide activityGuide) {
		super();
		this.guide = activityGuide;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			guide.indicator1.setEnabled(true);
			guide.indicator2.setEnabled(false);
			guide.indicator3.setEnabled(false);
			guide.indicator4.setEnabled(false);
			guide.indicator5.setEnabled(false);
			break;

		case 1:
			guide.indicator1.setEnabled(false);
			guide.indicator2.setEnabled(true);
			guide.indicator3.setEnabled(false);
			guide.indicator4.setEnabled(false);
			guide.indicator5.setEnabled(false);
			break;
		case 2:
			guide.indicator1.setEnabled(false);
			guide.indicator2.setEnabled(false);
			guide.indicator3.setEnabled(true);
			guide.indicator4.setEnabled(false);
			guide.indicator5.setEnabled(false);
			break;

		case 3:
			guide.indicator1.setEnabled(false);
			guide.indicator2.setEnabled(false);
			guide.indicator3.setEnabled(false);
			guide.indicator4.setEnabled(true);
			guide.indicator5.setEnabled(false);
			break;

		case 4:
			guide.indicator1.setEnabled(false);
			guide.indicator2.setEnabled(false);
			guide.indicator3.setEnabled(false);
			guide.indicator4.setEnabled(false);
			guide.indicator5.setEnabled(true);
			break;
		}
		// This is stored even for a position outside 0 to 4, where no case matches and the
		// indicators stay as they were.
		guide.currentPage = position;
	}
}
