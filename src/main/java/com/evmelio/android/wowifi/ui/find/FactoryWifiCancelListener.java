/*
 * Cancel handler for FragmentFind's factory Wi-Fi tip dialog; tipDialog is read at click time, so
 * the fragment must have set it by then.
 */
package com.evmelio.android.wowifi.ui.find;

import android.view.View;

class FactoryWifiCancelListener implements View.OnClickListener {
    final FragmentFind fragment;

    FactoryWifiCancelListener(FragmentFind fragmentfind) {
        this.fragment = fragmentfind;
    }

    /**
     * Only dismisses tipDialog; nothing else changes.
     */
    public void onClick(View view) {
        this.fragment.tipDialog.dismiss();
    }
}
