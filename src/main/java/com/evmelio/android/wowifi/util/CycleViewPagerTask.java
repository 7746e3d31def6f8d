/*
 * A Runnable that decides on each run whether the pager's handler should switch pages now or only
 * wait another interval.
 */
package com.evmelio.android.wowifi.util;

class CycleViewPagerTask implements Runnable {
    final CycleViewPager pager;

    CycleViewPagerTask(CycleViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // Nothing is sent once the activity is gone or finishing or autoPlay is off. The 500 ms
        // slack lets a slightly early run still switch: with interval 3000, 2600 ms elapsed is
        // enough.
        if (this.pager.getActivity() != null && !this.pager.getActivity().isFinishing() && this.pager.autoPlay)
            if (System.currentTimeMillis() - this.pager.lastSwitchTime > this.pager.interval - 500)
                this.pager.handler.sendEmptyMessage(this.pager.nextMessage);
            else
                this.pager.handler.sendEmptyMessage(this.pager.waitMessage);
    }
}
