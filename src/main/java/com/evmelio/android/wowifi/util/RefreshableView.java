/*
 * A SwipeRefreshLayout subclass with only the XML-inflation constructor, so layouts can declare
 * it; it adds nothing to the parent's refresh handling.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新的容器; the pull-to-refresh behaviour is SwipeRefreshLayout's.
 */
public class RefreshableView extends SwipeRefreshLayout {

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
