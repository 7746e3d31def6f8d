// Stand-in for the Baidu ads SDK: shows no ad; see README.
package com.baidu.ssp.mobile.splash;

public interface AdBaiduSplashListener {
    void onAdLoaded();

    void onAdFailed();

    void onAdClose();

    void onAdClick();
}
