/*
 * Starts ActivityUpdateDeviceNumber from Login's context with the title extra set, then dismisses
 * Login's dialog, so the prompt closes after the new screen has been requested.
 */
package com.evmelio.android.wowifi.ui.my.loginout.logic;

import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityUpdateDeviceNumber;

/**
 * “重新绑定”按钮：打开绑定设备号界面
 */
class RebindDeviceListener implements View.OnClickListener {
    final Login login;

    RebindDeviceListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(login.context, ActivityUpdateDeviceNumber.class);
        intent.putExtra("title", "绑定设备号");
        login.context.startActivity(intent);
        login.dialog.dismiss();
    }
}
