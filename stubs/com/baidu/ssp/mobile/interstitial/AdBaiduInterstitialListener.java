// Stand-in for the Baidu ads SDK: shows no ad; see README.
package com.baidu.ssp.mobile.interstitial;

public interface AdBaiduInterstitialListener {
    void onAdLoaded();

    void onAdPresent();

    void onAdClick();

    void onAdClosed();

    void onAdFailed();
}
