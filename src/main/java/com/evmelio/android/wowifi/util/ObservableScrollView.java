/*
 * Forwards every scroll position change to the one listener set by setScrollListener, after the
 * ScrollView's own handling.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its ScrollListener.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollListener;

    /**
     * The two-argument constructor is the one the framework uses when inflating the view from XML.
     */
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, the view behaves as a plain ScrollView.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
