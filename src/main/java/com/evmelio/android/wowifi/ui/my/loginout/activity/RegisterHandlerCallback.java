package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 注册 Activity Handler Callback 接口实现，
 * 监听短信到来事件，自动填充验证码
 */
class RegisterHandlerCallback implements Handler.Callback {
    /**
     * 注册Activity
     */
    final ActivityRegister outer;

    /**
     * 构造器
     * @param outer 注册页
     */
    RegisterHandlerCallback(ActivityRegister outer) {
        this.outer = outer;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Any message triggers the autofill, whatever its what field. Returning true marks it
        // handled.
        outer.autoFillVcode();
        return true;
    }
}
