/*
 * Runs on its own thread, started after the first shake. It waits 1.5 seconds, sends a broadcast
 * through the activity's context and then finishes the activity. If the sleep is interrupted,
 * neither the broadcast nor finish happens.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.content.Intent;

class DelayedExitTask implements Runnable {
    final TestActivity activity;

    DelayedExitTask(TestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Thread.sleep(1500L);
            //发送广播后关闭页面
            Intent intent = new Intent("com.zhuandroidstuidio.action");
            this.activity.activityContext.sendBroadcast(intent);
            this.activity.finish();

            return;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
