/*
 * Handler that scrolls the bound scroller's list each time a message arrives.
 */
package com.evmelio.android.wowifi.ui.find;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    /**
     * 所绑定的自动滚动者
     */
    final FindBannerAutoScroller scroller;

    ScrollHandler(FindBannerAutoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void handleMessage(Message msg) {
        // Moves the list 3 pixels with zero duration per tick.
        scroller.listView.smoothScrollBy(3, 0);
    }

}
