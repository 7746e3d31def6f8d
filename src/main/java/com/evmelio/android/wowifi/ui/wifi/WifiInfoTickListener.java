/*
 * On each chronometer tick, which Chronometer raises about once a second, increments the
 * activity's baseTime counter and sets the chronometer text to TimeUtil.formatDuration of it. The
 * display therefore follows baseTime instead of the chronometer's own clock.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.widget.Chronometer;

import com.evmelio.android.wowifi.util.TimeUtil;

class WifiInfoTickListener implements Chronometer.OnChronometerTickListener {
    final ActivityWifiInfo activity;

    WifiInfoTickListener(ActivityWifiInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        activity.baseTime++;
        chronometer.setText(TimeUtil.formatDuration(activity.baseTime));
    }

}
