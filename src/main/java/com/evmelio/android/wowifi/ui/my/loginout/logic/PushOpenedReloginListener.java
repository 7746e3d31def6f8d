/*
 * Relogin button for an opened push: it flags a pending restart and starts ActivityMainTab if an
 * activity is current, or ActivityStart otherwise, with tab 4 and the "devicenumber" marker.
 * Unlike the close button, it does not check whether the app is in the background.
 */
package com.evmelio.android.wowifi.ui.my.loginout.logic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.ui.startpage.ActivityStart;

class PushOpenedReloginListener implements View.OnClickListener {
    final Logout logout;
    final Context context;

    PushOpenedReloginListener(Logout logout, Context context) {
        this.logout = logout;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ((BaseApplication) context).setPendingRestart(true);

        if (((BaseApplication) context).getCurrentActivity() != null) {

            logout.intent = new Intent(context, ActivityMainTab.class);

        } else {
            logout.intent = new Intent(context, ActivityStart.class);
        }
        logout.intent.putExtra("current", 4);
        logout.intent.putExtra("activity", "devicenumber");
        // Required because the starting context is the application object.
        logout.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(logout.intent);
        logout.dialog.dismiss();
        logout.dialog = null;
    }
}
