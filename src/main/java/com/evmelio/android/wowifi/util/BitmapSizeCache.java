/*
 * An LRU cache that sizes each entry by its bitmap's pixel byte count, so its maximum size is a
 * byte budget rather than an entry count.
 */
package com.evmelio.android.wowifi.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapSizeCache extends LruCache<String, Bitmap> {
    final BitmapLruCache cache;

    BitmapSizeCache(BitmapLruCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(final String key, final Bitmap bitmap) {
        return bitmapSize(key, bitmap);
    }

    protected int bitmapSize(final String key, final Bitmap bitmap) {
        // Row stride times height: a 100x100 ARGB_8888 bitmap is 400 x 100 = 40,000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
