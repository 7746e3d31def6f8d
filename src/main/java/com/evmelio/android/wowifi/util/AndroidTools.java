package com.evmelio.android.wowifi.util;

import android.content.Context;

/**
 * The index screens' device helpers; they answer as DeviceUtil does.
 */
public class AndroidTools {

    private static String deviceCode;

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtil.isNetworkAvailable(context);
    }

    public static boolean isWebViewPauseSupported() {
        return DeviceUtil.isWebViewPauseSupported();
    }

    public static String getNetworkType(Context context) {
        return DeviceUtil.getNetworkType(context);
    }

    /**
     * @return the device code, read from the device once
     */
    public static String readDeviceInfo(Context context) {
        return DeviceUtil.getDeviceCode(context);
    }

    /**
     * Keeps the device code for later getDeviceCode calls.
     */
    public static void applyDeviceInfo(String code) {
        deviceCode = code;
    }

    public static String getDeviceCode(Context context) {
        if (deviceCode == null) {
            applyDeviceInfo(readDeviceInfo(context));
        }
        return deviceCode;
    }
}
