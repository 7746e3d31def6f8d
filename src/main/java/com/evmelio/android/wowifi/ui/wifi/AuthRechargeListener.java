/*
 * Click listener that sends a qryVnoInfo request carrying the stored "vnoCode" preference with
 * operation type 2. The reply therefore reaches case 2 of ActivityAuthProcess.visitSuccess, which
 * chooses the recharge screen to open.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.view.View;

import com.evmelio.android.wowifi.ui.main.http.bean.QryVnoInfoBodyBean;
import com.evmelio.android.wowifi.util.PreferenceHelper;

class AuthRechargeListener
    implements android.view.View.OnClickListener
{

    AuthRechargeListener(AuthStatusHandler authstatushandler)
    {
        owner = authstatushandler;
    }

    @Override
    public void onClick(View view)
    {
        String s = PreferenceHelper.getString2(owner.activity.context, "vnoCode");
        QryVnoInfoBodyBean qryvnoinfobodybean = new QryVnoInfoBodyBean();
        qryvnoinfobodybean.vnoCode = s;
        owner.activity.httpVisit.sendRequestWithVnoCode("qryVnoInfo", qryvnoinfobodybean, -1, 2, true);
    }

    final AuthStatusHandler owner;
}
