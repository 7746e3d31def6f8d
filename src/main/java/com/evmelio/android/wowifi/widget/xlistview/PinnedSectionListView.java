/*
 * On each scroll the list finds the nearest section row at or above the first visible row, binds a
 * private copy of it through the adapter, and measures and lays that copy out by hand, since it is
 * never added as a child. dispatchDraw then paints the copy over the rows at the top padding,
 * shifted up by pinnedOffset, with an optional shadow below it. onScroll and dispatchDraw share
 * pinnedView and pinnedOffset, so the drawn copy changes only after onScroll runs.
 */
package com.evmelio.android.wowifi.widget.xlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表: the section row above the first visible row stays pinned at the top and is pushed up
 * by the next section row. The adapter tells which view types are section rows.
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

    private View pinnedView;
    /**
     * View type of pinnedView, -1 until a section is bound; onScroll uses it to decide whether
     * pinnedView may be handed back to getView for reuse.
     */
    private int pinnedType = -1;
    /**
     * Vertical shift of the pinned copy, 0 or negative.
     */
    private int pinnedOffset;
    private GradientDrawable shadow;
    private int shadowHeight;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener; a later setOnScrollListener call would replace it
        // and the pinning would stop.
        super.setOnScrollListener(this);
    }

    public void setShadowVisible(boolean visible) {
        if (visible) {
            shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0x40000000, 0x00000000});
            // The shadow is 4 dp in pixels, e.g. 8 px at density 2.
            shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        } else {
            shadow = null;
        }
        invalidate();
    }

    /**
     * True only when the adapter implements PinnedSectionAdapter and marks this position's view
     * type; any other adapter gives no pinning at all.
     */
    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionAdapter
                && ((PinnedSectionAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0) {
            pinnedView = null;
            return;
        }
        // Walks back from the first visible row; if no section row lies at or above it, nothing is
        // pinned.
        int section = -1;
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            pinnedView = null;
            return;
        }
        // Bound again on every scroll, so the pinned copy follows data changes too.
        int type = adapter.getItemViewType(section);
        // The old copy is passed as convertView only when its type matches, so getView never
        // receives a view of another type.
        pinnedView = adapter.getView(section, type == pinnedType ? pinnedView : null, this);
        pinnedType = type;
        // Width is fixed to the list's inner width and height is left free; the layout sits at 0,0
        // because dispatchDraw positions the copy by translating the canvas.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        // The next section row pushes the pinned one up as it reaches it.
        pinnedOffset = 0;
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount; i++) {
            if (isPinned(adapter, i)) {
                // Only the first section row below the first visible row counts; i -
                // firstVisibleItem turns its position into a child index.
                int top = getChildAt(i - firstVisibleItem).getTop();
                // Example: next section top 30, copy height 50, top padding 0 gives min(0, -20) =
                // -20, so the copy is drawn 20 px higher; a top of 80 gives 0.
                pinnedOffset = Math.min(0, top - pinnedView.getHeight() - getPaddingTop());
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the copy covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            if (shadow != null) {
                // In the translated canvas this places the shadow directly under the copy's bottom
                // edge, as wide as the copy.
                shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
                shadow.draw(canvas);
            }
            canvas.restore();
        }
    }

    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
