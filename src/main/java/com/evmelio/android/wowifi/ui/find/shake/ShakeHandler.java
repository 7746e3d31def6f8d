/*
 * Turns message codes posted by the animation listeners into UI steps on TestActivity. The
 * no-argument Handler constructor binds it to the looper of the thread that builds the activity,
 * so the calls run on that thread.
 */
package com.evmelio.android.wowifi.ui.find.shake;

import android.os.Handler;
import android.os.Message;

class ShakeHandler extends Handler {
    final TestActivity activity;

    ShakeHandler(TestActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case TestActivity.MSG_HIDE_RESULT:
                this.activity.setResultVisible(false);
                break;
            case TestActivity.MSG_START_SHAKE:
                // The detector is registered here again after ActivityShakeListener removed it on
                // the last shake.
                this.activity.shakeDetector.register();
                break;

            case TestActivity.MSG_OPEN_DOORS:
                this.activity.setShakeLinesVisible(true);
                break;
            case TestActivity.MSG_SHOW_MATCH:
                this.activity.setShakeLinesVisible(false);
                // showMatchResult always calls showResult(true), so this shows the match sound and
                // the result panel.
                this.activity.showMatchResult();
                break;
            case TestActivity.MSG_SHOW_RESULT:
                // This matches MSG_SHOW_MATCH except that the divider lines keep their current
                // visibility.
                this.activity.showResult(true);
        }

    }
}
