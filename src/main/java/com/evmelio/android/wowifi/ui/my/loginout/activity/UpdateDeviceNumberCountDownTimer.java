package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.evmelio.android.wowifi.R;

/**
 * Drives the get-code button of ActivityUpdateDeviceNumber. startCountDown runs it for 60 seconds
 * with 1 second ticks.
 */
class UpdateDeviceNumberCountDownTimer extends CountDownTimer {
    /**
     * 更新设备号Activity
     */
    final ActivityUpdateDeviceNumber outer;

    /**
     * 构造器
     * @param outer 更新设备号Activity
     * @param millisInFuture The number of millis in the future from the call to start() until the
     *   countdown is done and onFinish() is called.
     * @param countDownInterval The interval along the way to receive onTick(long) callbacks.
     */
    UpdateDeviceNumberCountDownTimer(ActivityUpdateDeviceNumber outer, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Every tick reapplies the disabled grey style, so the button cannot be pressed again
        // before onFinish.
        outer.getVcodeButton.setClickable(false);
        outer.getVcodeButton
                .setBackgroundResource(R.drawable.button_default_grey);
        outer.getVcodeButton.setTextColor(Color.BLACK);
        // Integer division truncates. For example, 59,600 ms left shows 59.
        outer.getVcodeButton
                .setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // Restores clickability and the orange style that the ticks replaced.
        outer.getVcodeButton.setClickable(true);
        outer.getVcodeButton.setTextColor(Color.WHITE);
        outer.getVcodeButton
                .setBackgroundResource(R.drawable.button_default_orange);
        outer.getVcodeButton.setText("重新获取");
    }
}
