/*
 * Makes an `ExpandableListView` measure every row at full height, so it can sit inside a scrolling
 * parent.
 */
package com.evmelio.android.wowifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 *
 * expandablelistview 高度扩充
 *
 */
public class XExpandableList extends ExpandableListView {


    public XExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is `AT_MOST` with the largest size a MeasureSpec can hold, since the top
        // 2 bits store the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
