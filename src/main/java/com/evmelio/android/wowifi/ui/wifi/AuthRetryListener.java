/*
 * Click listener that retries: it sets authEnabled to true and calls startAuthFlow, which posts
 * step 0 and shows the loading dialog again.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.view.View;

class AuthRetryListener
    implements android.view.View.OnClickListener
{

    AuthRetryListener(AuthStatusHandler authstatushandler)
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
