/*
 * Confirm-button handler for FragmentFind.tipDialog: dismisses the dialog, then casts the host
 * activity to ActivityMainTab and switches it to the Wi-Fi tab.
 */
package com.evmelio.android.wowifi.ui.find;

import android.view.View;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;

class FactoryWifiConfirmListener implements View.OnClickListener {
    final FragmentFind fragment;

    FactoryWifiConfirmListener(FragmentFind fragmentfind) {
        this.fragment = fragmentfind;
    }

    public void onClick(View view) {
        this.fragment.tipDialog.dismiss();
        ((ActivityMainTab) this.fragment.getActivity()).showWifiTab();
    }
}
