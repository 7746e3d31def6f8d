/*
 * When the closeable ad layout reports closing, detaches the banner wrapper from its container and
 * clears the fragment's reference to it.
 */
package com.evmelio.android.wowifi.ui.wifi;

import com.evmelio.android.wowifi.util.a.CloseableAdLayout;

class OverlayRemovedBridge implements CloseableAdLayout.OnCloseListener {
    final FragmentWifi fragment;

    OverlayRemovedBridge(FragmentWifi fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClose() {
        fragment.bannerContainer.removeView(fragment.bannerWrapper);
        fragment.bannerWrapper = null;
    }
}
