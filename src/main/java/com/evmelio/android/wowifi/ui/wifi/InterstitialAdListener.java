/*
 * Shows a loaded interstitial ad in the fragment's host activity as soon as loading completes.
 * Every other ad event is ignored.
 */
package com.evmelio.android.wowifi.ui.wifi;

import com.baidu.ssp.mobile.interstitial.AdBaiduInterstitial;
import com.baidu.ssp.mobile.interstitial.AdBaiduInterstitialListener;

class InterstitialAdListener implements AdBaiduInterstitialListener {
    final FragmentWifi fragment;
    final AdBaiduInterstitial interstitial;

    InterstitialAdListener(FragmentWifi fragment, AdBaiduInterstitial interstitial) {
        this.fragment = fragment;
        this.interstitial = interstitial;
    }


    @Override
    public void onAdLoaded() {
        // The instance shown is the same interstitial passed in at construction.
        interstitial.showAd(fragment.getActivity());
    }

    @Override
    public void onAdPresent() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailed() {

    }
}
