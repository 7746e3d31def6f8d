/*
 * Closes a FragmentMy banner ad by detaching the ad layout from its container and clearing the
 * fragment's reference, so the fragment's initAd builds a fresh layout the next time it is called.
 */
package com.evmelio.android.wowifi.ui.my;

import com.evmelio.android.wowifi.util.a.CloseableAdLayout;

class AdCloseListener implements CloseableAdLayout.OnCloseListener {
    private final FragmentMy fragment;

    AdCloseListener(FragmentMy fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        fragment.bannerContainer.removeView(fragment.adLayout);
        fragment.adLayout = null;
    }
}
