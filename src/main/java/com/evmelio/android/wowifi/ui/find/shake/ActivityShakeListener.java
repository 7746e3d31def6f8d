/*
 * Runs on each shake the detector reports for TestActivity. It sends a rule request with the
 * customer ID through the activity's HTTP client, starts the split-image animation and plays the
 * shake sound. It also unregisters the detector so no further shakes arrive until it is registered
 * again. On the first shake only, it starts the activity's delayed-exit thread.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.util.Log;

import com.evmelio.android.wowifi.util.PreferenceHelper;

import java.util.HashMap;

class ActivityShakeListener implements ShakeDetector.OnShakeListener {

    final TestActivity activity;                                                                    //TestActivity的实例

    ActivityShakeListener(TestActivity activity) {

        this.activity = activity;
    }

    public void onShake() {

        HashMap params2 = new HashMap<String, Object>();                                           //请求

        params2.put("integralEventId", 104);
        // The customer ID is read from stored preferences each time, so the request carries the
        // current value.
        params2.put("custId", PreferenceHelper.getString2(activity.getBaseContext(), "custId"));
        activity.httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.IntegralCompaignRule", params2,
                -1, 0, new boolean[]{false});

        Log.e("NEWHTTP", PreferenceHelper.getString2(activity.activityContext, "custId") + params2+"");

        activity.startShakeAnimation();                                                             //开始摇一摇动画

        // A Thread object can be started only once, and a second start throws; firstRun makes sure
        // the exit thread starts on the first shake only.
        if(activity.firstRun) {
            activity.firstRun = false;
            activity.shakeThread.start();
        }


        // ShakeHandler registers the detector again on MSG_START_SHAKE, and onResume also
        // registers it.
        activity.shakeDetector.unregister();												//移除摇动监听
        SoundManager.getInstance().playMaleVoice();											//播放摇一摇时声音
    }
}
