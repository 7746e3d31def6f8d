/*
 * Routes taps on the recharge center list by row position, using the activity's context, HTTP
 * helper, intent factory and useFirstVideoPackage flag.
 */
package com.evmelio.android.wowifi.ui.my.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.evmelio.android.wowifi.ui.main.http.bean.QryVnoInfoBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.flow.activity.ActivityFlowBank;
import com.evmelio.android.wowifi.ui.my.recharge.video.activity.ActivitySelectVideoPackage;
import com.evmelio.android.wowifi.ui.my.recharge.video.activity.ActivitySelectVideoPackageTwo;
import com.evmelio.android.wowifi.util.PreferenceHelper;

class RechargeCenterItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityRechargeCenter activity;

    RechargeCenterItemClickListener(ActivityRechargeCenter activityRechargeCenter) {
        this.activity = activityRechargeCenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                QryVnoInfoBodyBean bean = new QryVnoInfoBodyBean();
                // The request body carries only the vnoCode stored in preferences.
                bean.vnoCode = PreferenceHelper.getString2(activity.context, "vnoCode");
                activity.httpVisit.sendRequestWithVnoCode("qryVnoInfo", bean, -1, 0, true);
                break;
            case 1:
                // The flag reflects the last WIFI reply: false after business mode "B06", true
                // after any other mode or before any reply.
                if (activity.useFirstVideoPackage) {
                    activity.startActivity(activity.createIntent(ActivitySelectVideoPackage.class));
                } else {
                    activity.startActivity(activity.createIntent(ActivitySelectVideoPackageTwo.class));
                }
                break;
            // Positions with no case, 3 or more, do nothing.
            case 2:
                activity.startActivity(activity.createIntent(ActivityFlowBank.class));
        }
    }
}
