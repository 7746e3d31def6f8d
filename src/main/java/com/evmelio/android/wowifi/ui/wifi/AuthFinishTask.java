/*
 * Closes the auth-process activity, but first broadcasts which follow-up the Wi-Fi fragment should
 * show.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.content.Intent;

/**
 * Auth process finish task
 */
class AuthFinishTask implements Runnable{
    final ActivityAuthProcess activity;

    AuthFinishTask(ActivityAuthProcess activity){
        this.activity = activity;
    }

    @Override
    public void run(){
        // Speed-limited sessions fire the action that shows FragmentWifi's speed-up dialog; all
        // others fire the interstitial-ad action.
        if(activity.isSpeedLimited)
            activity.context.sendBroadcast(new Intent("com.TISU.action"));
        else activity.context.sendBroadcast(new Intent("com.BAIDU.action"));

        activity.finish();
        ActivityAuthProcess.sAuthPageActive = false;
    }
}
