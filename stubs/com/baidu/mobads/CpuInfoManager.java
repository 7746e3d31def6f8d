// Stand-in for the Baidu ads SDK: shows no ad; see README.
package com.baidu.mobads;

import android.content.Context;

public class CpuInfoManager {

    /** There is no content page to hand on, so the listener is never given a URL. */
    public static void getCpuInfoUrl(Context context, String placeId, int channel, UrlListener listener) {
    }

    public interface UrlListener {
        void onUrl(String url);
    }
}
