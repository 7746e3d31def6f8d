/*
 * Click listener that dials the service number through the owner's activity.callService, so the
 * call-permission check runs first.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.view.View;

class AuthCallServiceListener
    implements android.view.View.OnClickListener
{

    AuthCallServiceListener(AuthStatusHandler authstatushandler)
    {
        owner = authstatushandler;
    }

    @Override
    public void onClick(View view)
    {
        owner.activity.callService();
    }

    final AuthStatusHandler owner;
}
