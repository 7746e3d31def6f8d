/*
 * Extends `EditText` so that a tap on its left or right compound drawable goes to a listener
 * instead of the normal text handling. On finger-up, the right drawable is tested first, then the
 * left; a hit calls the listener and consumes the event. Any other touch falls through to
 * `EditText`.
 */
package com.evmelio.android.wowifi.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 *
 * 带有   drawable Listener 的控件
 *
 */
public class XEditText extends EditText {

    private DrawableRightListener mRightListener;
    private DrawableLeftListener mLeftListener;

    /**
     * Indices into `getCompoundDrawables()`, which returns left, top, right, bottom in that order.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }


    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of the finger is tested, so a press that ends over the icon counts as a
        // click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mRightListener != null) {
                    Drawable drawable = getCompoundDrawables()[DRAWABLE_RIGHT];
                    //如果右边没有图片，不再处理
                    if (drawable != null && event.getX() >= (getWidth() - drawable.getBounds().width())) {
                        mRightListener.onDrawableRightClick(this);
                        // Returning without calling super means the tap does not move the cursor
                        // or start text handling.
                        return true;
                    }
                }

                if (mLeftListener != null) {
                    Drawable drawable = getCompoundDrawables()[DRAWABLE_LEFT];
                    //如果左边没有图片，不再处理
                    if (drawable != null && event.getX() <= drawable.getBounds().width()) {
                        mLeftListener.onDrawableLeftClick(this);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

}
