/*
 * Makes a `ListView` measure all its rows at full height, for use inside a scrolling container.
 */
package com.evmelio.android.wowifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *
 * listview 高度扩充
 *
 */
public class XListView extends ListView {


    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size `Integer.MAX_VALUE >> 2` is the largest that fits beside the 2-bit mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
