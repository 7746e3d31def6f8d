/*
 * Sends every message on the update-device screen's handler to fillVerifyCode, whatever it
 * contains, so SMS observer notices fill the code field; returning true marks the message as
 * handled.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 更新设备号 Activity Handler Callback 接口实现，
 * 监听短信到来事件，自动填充验证码
 */
class UpdateDeviceNumberHandlerCallback implements Handler.Callback {
    /**
     * 更新设备号Activity
     */
    final ActivityUpdateDeviceNumber outer;

    /**
     * 构造器
     * @param outer 更新设备号Activity
     */
    UpdateDeviceNumberHandlerCallback(ActivityUpdateDeviceNumber outer) {
        this.outer = outer;
    }

    @Override
    public boolean handleMessage(Message message) {
        outer.fillVerifyCode();
        return true;
    }
}
