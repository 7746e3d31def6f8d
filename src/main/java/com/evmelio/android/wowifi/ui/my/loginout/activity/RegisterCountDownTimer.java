package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.evmelio.android.wowifi.R;

/**
 * 注册页短信获取计时器
 */
class RegisterCountDownTimer extends CountDownTimer {
    /**
     * 注册Activity
     */
    final ActivityRegister outer;

    /**
     * 构造器
     * @param outer 注册页
     * @param millisInFuture The number of millis in the future from the call to start() until the
     *   countdown is done and onFinish() is called.
     * @param countDownInterval The interval along the way to receive onTick(long) callbacks.
     */
    RegisterCountDownTimer(ActivityRegister outer, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Every tick reapplies the disabled grey style, so the button cannot be pressed again
        // before onFinish.
        outer.vcodeButton.setClickable(false);
        outer.vcodeButton
                .setBackgroundResource(R.drawable.button_default_grey);
        outer.vcodeButton.setTextColor(Color.BLACK);
        // Integer division truncates. For example, 59,600 ms left shows 59.
        outer.vcodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // Restores clickability and the orange style that the ticks replaced.
        outer.vcodeButton.setClickable(true);
        outer.vcodeButton.setTextColor(Color.WHITE);
        outer.vcodeButton
                .setBackgroundResource(R.drawable.button_default_orange);
        outer.vcodeButton.setText("重新获取");
    }
}
