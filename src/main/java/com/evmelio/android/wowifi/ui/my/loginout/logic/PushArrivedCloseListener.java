/*
 * Close button of Logout's push-arrival dialog: it dismisses and clears the dialog and passes the
 * message id to d.b. Only when the app is in the foreground and has a current activity does it
 * open ActivityMainTab on tab 4 with the "close" marker.
 */
package com.evmelio.android.wowifi.ui.my.loginout.logic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.xiaomi.mipush.sdk.d;

class PushArrivedCloseListener implements View.OnClickListener {
    final Logout logout;
    final Context context;

    PushArrivedCloseListener(Logout logout, Context context) {
        this.logout = logout;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        logout.dialog.dismiss();
        d.b(context, logout.messageId);
        logout.dialog = null;
        if (!DeviceUtil.isAppInBackground(context)) {
            if (((BaseApplication) context).getCurrentActivity() != null) {
                logout.intent = new Intent(context, ActivityMainTab.class);
                logout.intent.putExtra("current", 4);
                logout.intent.putExtra("activity", "close");
                // NEW_TASK is needed because context is the application object, not an activity.
                logout.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(logout.intent);
            }
        }
    }
}
