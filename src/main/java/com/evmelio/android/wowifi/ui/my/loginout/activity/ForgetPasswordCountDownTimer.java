package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.evmelio.android.wowifi.R;

/**
 * 忘记密码按钮计时器
 */
class ForgetPasswordCountDownTimer extends CountDownTimer {
    /**
     * 忘记密码Activity
     */
    final ActivityForgetPassword outer;

    /**
     * 构造器
     * @param outer 忘记密码页
     * @param millisInFuture The number of millis in the future from the call to start() until the
     *   countdown is done and onFinish() is called.
     * @param countDownInterval The interval along the way to receive onTick(long) callbacks.
     */
    ForgetPasswordCountDownTimer(ActivityForgetPassword outer, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Every tick reapplies the disabled grey style, so the button cannot be pressed again
        // before onFinish.
        outer.getCodeButton.setClickable(false);
        outer.getCodeButton
                .setBackgroundResource(R.drawable.button_default_grey);
        outer.getCodeButton.setTextColor(Color.BLACK);
        // Integer division truncates. For example, 59,600 ms left shows 59.
        outer.getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // Restores clickability and the orange style that the ticks replaced.
        outer.getCodeButton.setClickable(true);
        outer.getCodeButton.setTextColor(Color.WHITE);
        outer.getCodeButton
                .setBackgroundResource(R.drawable.button_default_orange);
        outer.getCodeButton.setText("重新获取");
    }
}
