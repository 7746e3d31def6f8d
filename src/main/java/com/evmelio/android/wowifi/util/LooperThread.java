/*
 * Prepares a Looper on this thread and stores a LooperHandler bound to it in owner.handler before
 * looping. owner.handler stays unset until run gets that far.
 */
package com.evmelio.android.wowifi.util;

import android.os.Looper;

class LooperThread extends Thread {
    final AsyncLoader owner;

    LooperThread(AsyncLoader asyncLoader) {
        this.owner = asyncLoader;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.handler = new LooperHandler(this);
        Looper.loop();
    }
}
