/*
 * A FrameLayout that owns a small text close button pinned top-right, hidden until
 * setCloseVisible(true). Each child added later is placed beneath the button, because the addView
 * override raises the button after every insertion. The click handler reads the listener field at
 * tap time, so setOnCloseListener can be called before or after the button shows; with no listener
 * set, a tap does nothing.
 */
package com.evmelio.android.wowifi.util.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;

/**
 * 可关闭的广告框: holds an ad view with a close button over its top right corner. A tap on the
 * button hands the close to the OnCloseListener.
 */
public class CloseableAdLayout extends FrameLayout {

    private TextView closeButton;
    private OnCloseListener onCloseListener;

    public CloseableAdLayout(Context context) {
        super(context);
        closeButton = new TextView(context);
        closeButton.setText(R.string.ad_close);
        closeButton.setTextColor(getResources().getColor(R.color.widget_ad_close_text));
        closeButton.setBackgroundColor(getResources().getColor(R.color.widget_ad_close_bg));
        // Padding is 4dp converted to pixels, e.g. 8px at density 2.0, with half that (4px) above
        // and below the text.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        closeButton.setPadding(padding, padding / 2, padding, padding / 2);
        // Starts hidden, so the ad shows without a close control until a caller turns it on.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Keeps the close button above views added after it.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The null check covers any addView call made before the constructor assigns the button;
        // the identity check skips the button's own insertion.
        if (closeButton != null && child != closeButton) {
            closeButton.bringToFront();
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
