/*
 * A Handler that keeps a Context for subclasses; like Handler(), it binds to the constructing
 * thread's Looper.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.os.Handler;

public class ContextHandler extends Handler {
    Context context;

    public ContextHandler(Context context) {
        this.context = context;
    }
}
