/*
 * Maps URLs to files inside one cache directory and can empty it. The constructor uses the
 * external image directory when media is mounted and the app cache otherwise, and creates it if it
 * is missing.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
    private File cacheDir;

    public FileCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            cacheDir = new File(AppConstants.imageDir);
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File fileFor(String url) {
        // The name is the URL's decimal hash code and may be negative, so URLs with equal hash
        // codes share a file.
        String filename = String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null)
            return;
        for (File f : files)
            f.delete();
    }
}
