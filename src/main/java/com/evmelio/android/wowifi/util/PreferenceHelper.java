package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's preferences, all in one private file. getString/getString2 and getBoolean/getBoolean2
 * read the same values.
 */
public class PreferenceHelper {

    private static final String PREF_NAME = "wowifi";

    private static final String KEY_VERSION_CODE = "versionCode";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored text, or "" if none is stored
     */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static String getString2(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * @return the stored flag, or false if none is stored
     */
    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean getBoolean2(Context context, String key) {
        return getBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * @return the stored number, or 0 if none is stored
     */
    public static long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

    public static void removePreference(Context context, String key) {
        getPrefs(context).edit().remove(key).commit();
    }

    /**
     * @return a copy of the stored set, which the caller may change and put back, or null if none
     *         is stored
     */
    public static Set<String> getStringSet2(Context context, String key) {
        Set<String> set = getPrefs(context).getStringSet(key, null);
        return set == null ? null : new HashSet<String>(set);
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        getPrefs(context).edit().putStringSet(key, values).commit();
    }

    /**
     * @return the version code saved by the last start, or -1 on the first start
     */
    public static int getSavedVersionCode(Context context) {
        return getPrefs(context).getInt(KEY_VERSION_CODE, -1);
    }

    public static void saveVersionCode(Context context, int versionCode) {
        getPrefs(context).edit().putInt(KEY_VERSION_CODE, versionCode).commit();
    }
}
