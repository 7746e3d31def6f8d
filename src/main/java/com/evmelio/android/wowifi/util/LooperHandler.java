/*
 * On every message, whatever it contains, asks the owning AsyncLoader for its next task and hands
 * that task to the loader's executor.
 */
package com.evmelio.android.wowifi.util;

import android.os.Handler;
import android.os.Message;

class LooperHandler extends Handler {
    final LooperThread looperThread;

    LooperHandler(LooperThread h) {
        this.looperThread = h;
    }

    @Override
    public void handleMessage(Message msg) {
        looperThread.owner.executor.execute(looperThread.owner.nextTask());
    }
}
