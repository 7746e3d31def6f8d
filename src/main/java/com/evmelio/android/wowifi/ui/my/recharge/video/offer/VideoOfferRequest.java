/*
 * Fetches the video offer list by posting to a fixed portal URL that carries vnoCode and custCode
 * read from preferences. VideoOfferHandler shows progress and passes the reply or error to this
 * visit's listener.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.offer;

import android.content.Context;
import android.util.Log;

import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;

public class VideoOfferRequest extends BaseHttpVisit {

    /**
     * Log tag, also read by VideoOfferHandler.
     */
    String tag = VideoOfferRequest.class.getSimpleName();

    public VideoOfferRequest(Context context) {
        super(context);
    }

    public void requestVideoOffers() {
        String url = String.format("http://203.0.113.10:9191/portal/wlan/video/videos.html?vnoCode=%s&custCode=%s",
                PreferenceHelper.getString2(context, "vnoCode"), PreferenceHelper.getString2(context, "custCode"));
        Log.d(tag, "video_offer url =>" + url);

        // No form parameters are sent, because everything travels in the query string.
        HttpUtil.postParams(context, url, null, new VideoOfferHandler(this));
    }
}
