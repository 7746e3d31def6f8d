package com.evmelio.android.wowifi.util;

import android.os.Handler;

/**
 * State a PollingTask works on: it polls through pollData when tick is 1 and posts the result to
 * handler as what=1.
 */
public abstract class PollingScheduler {

    int tick;

    Handler handler;

    protected PollingScheduler(Handler handler) {
        this.handler = handler;
    }

    protected abstract Object pollData();
}
