package com.evmelio.android.wowifi.ui.find;

import android.view.View;

class FragmentFind$5 implements View.OnClickListener {
    final FragmentFind fragment;

    FragmentFind$5(FragmentFind fragmentfind) {
        this.fragment = fragmentfind;
    }

    /**
     * Only dismisses tipDialog; nothing else changes.
     */
    public void onClick(View view) {
        this.fragment.tipDialog.dismiss();
    }
}
