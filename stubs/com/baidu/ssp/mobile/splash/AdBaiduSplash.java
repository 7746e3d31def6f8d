// Stand-in for the Baidu ads SDK: shows no ad; see README.
package com.baidu.ssp.mobile.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/** Puts nothing into the container and tells the listener, on the main thread, that no ad came. */
public class AdBaiduSplash {
    private AdBaiduSplashListener listener;

    public AdBaiduSplash(Activity activity, String placeId, ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
    }

    public void setAdListener(AdBaiduSplashListener listener) {
        this.listener = listener;
    }
}
