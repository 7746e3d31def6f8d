package com.evmelio.android.wowifi.ui.wifi;

import android.view.View;

/**
 * Click listener built by AuthStatusHandler that retries auth, like the get-account button.
 */
class ActivityAuthProcess$3$3
    implements android.view.View.OnClickListener
{

    ActivityAuthProcess$3$3(AuthStatusHandler authstatushandler)
    {
        owner = authstatushandler;
    }

    @Override
    public void onClick(View view)
    {
        owner.activity.authEnabled = true;
        owner.activity.startAuthFlow();
    }

    final AuthStatusHandler owner;
}
