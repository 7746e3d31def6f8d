/*
 * Sleeps three seconds on whichever thread runs it, then sends the "com.TS.action" broadcast
 * through the activity's context; an interrupted sleep skips the broadcast.
 */
package com.evmelio.android.wowifi.paycost.activity;

import android.content.Intent;

//延迟3秒后发送广播
class DelayedBroadcastTask implements Runnable {
    final MainActivity activity;

    DelayedBroadcastTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
            activity.context.sendBroadcast(new Intent("com.TS.action"));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
