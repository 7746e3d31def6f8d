/*
 * Works with the pager's wheelRunnable to switch pages automatically. A next message advances one
 * page unless the user is scrolling, records the switch time and reposts the runnable after the
 * interval. A wait message only reposts it, and both messages are ignored when the pager has no
 * items.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.os.Message;

class CycleViewPagerHandler extends ContextHandler {
    final CycleViewPager pager;

    CycleViewPagerHandler(CycleViewPager pager, Context context) {
        super(context);
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == this.pager.nextMessage && this.pager.items.size() != 0) {
            if (!this.pager.isScrolling) {
                final int lastPosition = this.pager.items.size() + 1;
                // Wraps around the item count: with 3 items, position 2 moves to 0.
                final int currentPosition = (this.pager.currentPosition + 1) % this.pager.items.size();
                this.pager.viewPager.setCurrentItem(currentPosition, true);
                if (currentPosition == lastPosition)
                    this.pager.viewPager.setCurrentItem(1, false);
            }
            // The switch time is updated even while scrolling, so the next run again waits a full
            // interval.
            this.pager.lastSwitchTime = System.currentTimeMillis();
            // Removing before posting keeps a single pending run on the handler.
            this.pager.handler.removeCallbacks(this.pager.wheelRunnable);
            this.pager.handler.postDelayed(this.pager.wheelRunnable, this.pager.interval);
        } else if (message.what == this.pager.waitMessage && this.pager.items.size() != 0) {
            this.pager.handler.removeCallbacks(this.pager.wheelRunnable);
            this.pager.handler.postDelayed(this.pager.wheelRunnable, this.pager.interval);
        }
    }
}
