/*
 * Static helpers that show a toast from either a string or a string resource id. The forms without
 * a duration default to Toast.LENGTH_SHORT, and every path ends in Toast.makeText(...).show(). Two
 * fixed Chinese messages cover the busy-server and not-yet-open cases.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * Same as showToast with an explicit duration; it adds nothing but the name.
     */
    public static void showToastWithDuration(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    /**
     * Shown when a request fails or the server answers with an error.
     */
    public static void showBusyToast(Context context) {
        showToast(context, "服务器繁忙，请稍后再试");
    }

    /**
     * Fixed message for features that are not available yet, shown for the short duration.
     */
    public static void showFeatureUnavailableToast(Context context) {
        showToast(context, "该功能暂未开放，敬请期待");
    }
}
