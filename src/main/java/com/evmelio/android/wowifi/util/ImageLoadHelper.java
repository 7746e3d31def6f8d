package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.evmelio.android.wowifi.R;

public class ImageLoadHelper {
    private static RequestQueue sRequestQueue;

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * All calls share one request queue; each call builds an empty cache, so no cached images are shared between calls.
     * white shows while loading, placeholder on error.
     */
    public static void load(Context context, ImageView view, String url) {
        RequestQueue mRequestQueue = getRequestQueue(context);
        ImageLoader loader = new ImageLoader(mRequestQueue,new BitmapLruCache());
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(view, R.drawable.white, R.drawable.placeholder);
        loader.get(url, imageListener);
    }
}
