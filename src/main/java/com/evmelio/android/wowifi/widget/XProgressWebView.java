package com.evmelio.android.wowifi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner screens' name for the progress web view; it behaves as MProgressWebView.
 */
public class XProgressWebView extends MProgressWebView {

    public XProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
