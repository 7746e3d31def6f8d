/*
 * Callback for scroll changes of an ObservableScrollView, passing the new and the previous
 * offsets.
 */
package com.evmelio.android.wowifi.util;

public interface ScrollListener {
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx,
                                int oldy);
}
