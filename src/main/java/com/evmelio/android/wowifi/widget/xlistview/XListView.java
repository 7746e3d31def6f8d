/*
 * A finger drag at the top of the list grows the header content's layout height, and a drag at the
 * bottom grows the footer content's bottom margin, both by the move divided by OFFSET_RADIO. On
 * release, a header taller than its natural height starts a refresh, and a footer margin over
 * PULL_LOAD_MORE_DELTA starts a load. One Scroller then animates the header height or the footer
 * margin back, and computeScroll applies its values frame by frame. The flag scrollingHeader tells
 * computeScroll which of the two the running animation drives, so starting one animation replaces
 * the other.
 */
package com.evmelio.android.wowifi.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;

/**
 * 下拉刷新、上拉加载更多的列表. The header row is always the list's first row, so adapter
 * positions are the click position minus 1. The listener's onRefresh / onLoadMore start the work;
 * stopRefresh / stopLoadMore end it.
 */
public class XListView extends ListView {

    /**
     * Scroller duration in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer bottom margin, in pixels, beyond which a release starts loading.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger movement is divided by this, e.g. a 90 px drag changes the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private Scroller scroller;
    private boolean scrollingHeader;
    /**
     * -1 means no finger position is recorded yet.
     */
    private float lastY = -1;
    private XListViewListener listener;

    private LinearLayout headerView;
    private View headerContent;
    private TextView headerHint;
    private ProgressBar headerProgress;
    /**
     * Natural height of the header content, measured once in init; it is both the refresh
     * threshold and the height kept while refreshing.
     */
    private int headerContentHeight;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;

    private View footerView;
    private View footerContent;
    private TextView footerHint;
    private ProgressBar footerProgress;
    private boolean footerAdded;
    private boolean pullLoadEnabled;
    private boolean loadingMore;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = new LinearLayout(context);
        headerContent = inflater.inflate(R.layout.xlistview_header, headerView, false);
        // The content starts with height 0, so the header row stays collapsed until it is pulled.
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerHint = (TextView) headerContent.findViewById(R.id.xlistview_header_hint);
        headerProgress = (ProgressBar) headerContent.findViewById(R.id.xlistview_header_progressbar);
        addHeaderView(headerView);
        // Measured with UNSPECIFIED so the natural height is found despite the 0 layout height.
        headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerContentHeight = headerContent.getMeasuredHeight();

        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hidden until setPullLoadEnable(true); a tap on it also starts loading.
        footerContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // INVISIBLE hides the content but keeps its current height in layout.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            // Enabling clears any load in progress and resets the footer to its normal hint.
            loadingMore = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(false, R.string.xlistview_footer_hint_normal);
        } else {
            footerContent.setVisibility(View.GONE);
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        if (refreshing) {
            // refreshing is cleared before the reset, so resetHeaderHeight collapses the header to
            // 0 instead of holding it open.
            refreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            setFooterState(false, R.string.xlistview_footer_hint_normal);
        }
    }

    private void setFooterState(boolean loading, int hint) {
        footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        footerHint.setText(hint);
    }

    private void startLoadMore() {
        // Does nothing while a load runs or when loading is disabled, so onLoadMore is not called
        // twice.
        if (pullLoadEnabled && !loadingMore) {
            loadingMore = true;
            setFooterState(true, R.string.xlistview_header_hint_loading);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private int getVisibleHeight() {
        // Reads the layout-param height rather than the measured height, so a value set by
        // setVisibleHeight is seen at once, before any layout pass.
        return headerContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        // Clamped at 0, so dragging up past collapsed gives no negative height.
        params.height = Math.max(height, 0);
        headerContent.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeight((int) delta + getVisibleHeight());
        if (pullRefreshEnabled && !refreshing) {
            // Example: natural height 60 and height 65 shows the ready hint; 55 shows the normal
            // one.
            headerHint.setText(getVisibleHeight() > headerContentHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        // Keeps the list at its first row while the header grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getVisibleHeight();
        // Nothing moves when the header is collapsed, or when it is refreshing and no taller than
        // its natural height.
        if (height == 0 || (refreshing && height <= headerContentHeight)) {
            return;
        }
        int finalHeight = refreshing ? headerContentHeight : 0;
        scrollingHeader = true;
        // Example: refreshing at height 90 with natural height 60 scrolls from 90 by -30 to 60;
        // not refreshing, it scrolls to 0.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterMargin() {
        // The cast needs the footer content's parent in the footer layout to be a LinearLayout.
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        params.bottomMargin = Math.max(margin, 0);
        footerContent.setLayoutParams(params);
    }

    private void updateFooterMargin(float delta) {
        // delta is positive when the finger moves up, because the caller negates the move.
        setFooterMargin(getFooterMargin() + (int) delta);
        if (pullLoadEnabled && !loadingMore) {
            // Example: margin 40 plus 15 gives 55, over 50, so the ready hint shows.
            footerHint.setText(getFooterMargin() > PULL_LOAD_MORE_DELTA
                    ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
        }
    }

    private void resetFooterMargin() {
        int margin = getFooterMargin();
        if (margin > 0) {
            // Makes computeScroll write the footer margin rather than the header height.
            scrollingHeader = false;
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no recorded position, the current one is taken, so the first delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen y; the delta is positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header reacts only when the first row shows; once open it follows moves in
                // both directions until it collapses.
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (pullLoadEnabled && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    updateFooterMargin(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release always settles the header: it stays open at natural height when a
                // refresh starts or runs, and collapses otherwise.
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && !refreshing && getVisibleHeight() > headerContentHeight) {
                        refreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        headerProgress.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (getFooterMargin() > PULL_LOAD_MORE_DELTA) {
                        // startLoadMore itself checks pullLoadEnabled and an ongoing load.
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        // The event always goes on to ListView, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollingHeader) {
                setVisibleHeight(scroller.getCurrY());
                // Once the header is fully collapsed and no refresh runs, the progress bar and
                // hint are reset for the next pull.
                if (!refreshing && scroller.getCurrY() == 0) {
                    headerProgress.setVisibility(View.GONE);
                    headerHint.setText(R.string.xlistview_header_hint_normal);
                }
            } else {
                setFooterMargin(scroller.getCurrY());
            }
            // Asks for another frame until the Scroller reports it has finished.
            postInvalidate();
        }
        super.computeScroll();
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
