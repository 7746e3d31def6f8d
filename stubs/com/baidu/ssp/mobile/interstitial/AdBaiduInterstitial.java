// Stand-in for the Baidu ads SDK: shows no ad; see README.
package com.baidu.ssp.mobile.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Loads no ad: each load ends in onAdFailed on the main thread. */
public class AdBaiduInterstitial {
    private AdBaiduInterstitialListener listener;

    public AdBaiduInterstitial(Activity activity, String placeId) {
    }

    public void setAdListener(AdBaiduInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdBaiduInterstitialListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(target::onAdFailed);
        }
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAd(Activity activity) {
    }
}
