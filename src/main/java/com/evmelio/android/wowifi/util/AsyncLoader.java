/*
 * loadImage answers from the LRU cache when it can. Otherwise it queues a download task under the
 * object lock, then either signals the looper handler or, before that handler exists, passes a
 * task from the queue to the pool itself. A pool thread downloads and caches the bitmap, then
 * posts to the main thread, where the view's tag decides whether the image is still wanted.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs on a pool of threads, with a memory cache. A LooperThread hands the
 * queued loads to the pool, the newest first when lifo is set.
 */
public class AsyncLoader {

    /** Set by the LooperThread once its looper runs. */
    volatile Handler handler;

    Executor executor;

    private final boolean lifo;

    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final LruCache<String, Bitmap> cache;

    public AsyncLoader(Context context, boolean lifo, int threadCount) {
        this.lifo = lifo;
        this.executor = Executors.newFixedThreadPool(threadCount);
        // The cache may hold an eighth of the heap limit, in bytes. For example, a 64 MB heap
        // gives 8388608 bytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each bitmap is counted by its byte size, so the limit above is in bytes, not
                // entries.
                return value.getByteCount();
            }
        };
        // Until the started thread sets handler, loadImage submits tasks to the executor itself.
        new LooperThread(this).start();
    }

    /**
     * Shows the image of the URL in the view; a view reused for another URL meanwhile is left alone.
     */
    public void loadImage(final String url, final ImageView imageView) {
        // The tag records the latest URL asked of this view. The posted result checks it, so a
        // recycled view keeps its newer image.
        imageView.setTag(url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Adding here and removing in nextTask both hold this object's lock, so the list is never
        // changed by two threads at once.
        synchronized (this) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap loaded = download(url);
                    // A failed download caches nothing and leaves the view as it is, so a later
                    // call for the same URL tries again.
                    if (loaded == null) {
                        return;
                    }
                    cache.put(url, loaded);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(loaded);
                            }
                        }
                    });
                }
            });
        }
        // The volatile field is read once into a local, so the null check and the send use the
        // same value.
        Handler looperHandler = handler;
        if (looperHandler != null) {
            looperHandler.sendEmptyMessage(0);
        } else {
            executor.execute(nextTask());
        }
    }

    synchronized Runnable nextTask() {
        // With lifo the newest queued load is taken, otherwise the oldest.
        return lifo ? tasks.removeLast() : tasks.removeFirst();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connecting and reading keep a stalled server from holding a
            // pool thread without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data it can't decode, which loadImage treats like a
            // failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
