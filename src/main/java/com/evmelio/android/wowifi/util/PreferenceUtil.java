/*
 * Static pass-throughs that forward string and boolean preference reads to PreferenceHelper with
 * the same context and key, adding no logic of their own.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;

/**
 * Reads the same preferences as PreferenceHelper.
 */
public class PreferenceUtil {

    public static String getString(Context context, String key) {
        return PreferenceHelper.getString(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return PreferenceHelper.getBoolean(context, key);
    }
}
