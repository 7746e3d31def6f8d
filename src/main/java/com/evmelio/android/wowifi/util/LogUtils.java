/*
 * Appends diagnostic text to per-tag, per-day files in the app's private files directory, so calls
 * on the same day and tag share one file.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {

    /**
     * Appends the text to the day's log of the given tag, files/log/&lt;tag&gt;_yyyyMMdd.log.
     */
    public static void saveLogToFile(Context context, String text, String tag) {
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists()) {
            // If the folder still doesn't exist, opening the file below throws, and the catch only
            // prints the error.
            dir.mkdirs();
        }
        // The day comes from the device clock in the default time zone, as eight digits.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        FileOutputStream out = null;
        try {
            // true opens the file for append. No separator is added, so the caller supplies any
            // newline.
            out = new FileOutputStream(new File(dir, tag + "_" + day + ".log"), true);
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when the write failed.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
