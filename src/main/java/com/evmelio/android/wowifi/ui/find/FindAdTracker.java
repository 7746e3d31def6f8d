/*
 * Reports ad events as HTTP GETs on one shared Volley queue and builds a signed mall link.
 * reportAdClick fills a click URL from PreferenceHelper values and its arguments, while
 * reportAdUrl sends a URL the caller supplies. Neither method reads the reply; replies go to the
 * listener classes passed with each request.
 */
package com.evmelio.android.wowifi.ui.find;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FindAdTracker {
    private static RequestQueue sRequestQueue;

    /**
     * Built on first use and shared by every instance; synchronized so racing first calls make
     * only one queue, and the application context keeps the queue from holding an Activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    private static String encodeParam(String value) {
        // Null stays null, which String.format then writes as the text null; if UTF-8 is reported
        // unsupported the raw value is kept.
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void reportAdClick(Context context, String adName, String adInstanceId){

        try {
            adName = URLEncoder.encode(adName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String custCode = PreferenceHelper.getString(context, "custId");
        String vnoCode = PreferenceHelper.getString(context,"vnoCode");
        String ssid = PreferenceHelper.getString(context,"ssid");
        // Example: adName "Sale A" goes in as Sale+A; ssid and adInstanceId pass through
        // encodeParam, while ap_mac, vnoCode and the value stored under custId go in as stored.
        String url = String.format("http://ad.provider.example:19090/api/AdMgr.addAdClick4App?adName=%s&staMac=null"
                + "&apMac=%s&"
                + "ssid=%s&vnoCode=%s&adInstanceid=%s&custcode=%s"
                + "&accessType=Android",adName, PreferenceHelper.getString(context,"ap_mac"), encodeParam(ssid), vnoCode, encodeParam(adInstanceId), custCode);
        getRequestQueue(context).add(new JsonObjectRequest(url, null, new FindClickSuccessListener(this), new FindClickErrorListener(this)));
    }

    public void reportAdUrl(Context context, String url){
        getRequestQueue(context).add(new JsonObjectRequest(url, null, new FindAdSuccessListener(this), new FindAdErrorListener(this)));
    }

    public String getMallUrl(Context context){
        String custCode = PreferenceHelper.getString(context, "custCode");
        String apmac = "";
        String userapmac = "";
        // The three values sent in the link are joined with the vkey field and hashed by
        // HashUtils.hash, and that result is sent as vsign.
        String data = String.format("username=%s&useremail=%s&refurl=%s&vkey=VKEY_PLACEHOLDER",
                custCode, apmac, userapmac);

        data = HashUtils.hash(data);
        return String.format("http://mall.provider.example" +
                        "/wap/tmpl/member/mtrans.html?username=%s&useremail=%s&refurl=%s&vsign=%s",
                custCode, apmac, userapmac, data);
    }
}
