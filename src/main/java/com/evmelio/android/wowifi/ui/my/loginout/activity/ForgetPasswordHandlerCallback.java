package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 忘记密码 Activity Handler Callback 接口实现，
 * 监听短信到来事件，自动填充验证码
 */
class ForgetPasswordHandlerCallback implements Handler.Callback {
    /**
     * 忘记密码Activity
     */
    final ActivityForgetPassword outer;

    /**
     * 构造器
     * @param outer 忘记密码页
     */
    ForgetPasswordHandlerCallback(ActivityForgetPassword outer) {
        this.outer = outer;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Any message triggers the autofill, whatever its what field. Returning true marks it
        // handled.
        outer.autoFillSmsCode();
        return true;
    }
}
