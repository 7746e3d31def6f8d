/*
 * Adapts a size-bounded LRU cache to Volley's ImageCache interface, so Volley's ImageLoader stores
 * and reuses decoded bitmaps by key.
 */
package com.evmelio.android.wowifi.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache;

    public BitmapLruCache() {
        // This is a 10 MiB budget, and it is a byte limit because BitmapSizeCache measures each
        // entry in bytes.
        cache = new BitmapSizeCache(this, 10 * 1024 * 1024);
    }

    @Override
    public Bitmap getBitmap(final String key) {
        return cache.get(key);
    }

    @Override
    public void putBitmap(final String key, final Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
