/*
 * Static helpers that query the device through Android system services and java.net. Where a
 * service or value is missing, they return a default such as null, "", 0, false or true instead of
 * throwing. Many public methods only forward to another one, so the answer is decided in the
 * method they call. getDeviceCode defers to DeviceUuid and isEmail to CommonUtils.
 */
package com.evmelio.android.wowifi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Device, network and platform-level queries. Several names answer the same question.
 */
public class DeviceUtil {

    /**
     * Matches one ASCII or full-width punctuation character from the class. Underscore, hyphen,
     * space and the ASCII double quote are not in it, so they pass.
     */
    private static final Pattern SPECIAL_CHAR = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\！￥…（）—【】‘；：”“’。，、？]");

    // ---- network ----

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields null, which the callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // isConnected rules out a network that is present but not yet connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * @return "WIFI" or "MOBILE" for the active network, or null when there is none
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getNetworkTypeName(Context context) {
        String type = getNetworkType(context);
        // Turns "no network" into "" for callers that need a non-null string.
        return type == null ? "" : type;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * The operator's portal hotspots are named "wo.…".
     */
    public static boolean isPortalSsid(String ssid) {
        // Lower-casing lets "WO.x" match as well. A null SSID is never a portal SSID.
        return ssid != null && ssid.toLowerCase(Locale.getDefault()).startsWith("wo.");
    }

    /**
     * @return the Wi-Fi interface's MAC address as "aa:bb:…", or "" if it can't be read
     */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is read. Without one the loop ends and "" is
            // returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A null hardware address returns "" at once, since no other interface is tried.
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // b & 0xff turns the signed byte into 0 to 255. For example, byte -1 prints as
                    // "ff" and 10 as "0a".
                    builder.append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceMac() {
        return getMacAddress();
    }

    /**
     * @return the first IPv4 address of a non-loopback interface, or "" if there is none
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are walked in the order the system lists them, so with several up, the
            // result may come from any of them.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLocalIp(Context context) {
        return getIpAddress(context);
    }

    // ---- device and app ----

    /**
     * @return "中国移动", "中国联通", "中国电信", or "" for another or no SIM
     */
    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC+MNC digits as a string. The checks below compare
        // whole strings, not prefixes.
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return "";
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            return "中国移动";
        } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return "中国联通";
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return "中国电信";
        }
        // Any code not listed, an empty one included, gives "".
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        // Without the phone-state permission, getDeviceId throws SecurityException, which becomes
        // "" just like a null id.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // There is no fallback here: the value from Settings is returned as it is, possibly null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's id sent to the portal pages: the saved device UUID.
     */
    public static String getDeviceCode(Context context) {
        return DeviceUuid.getUuid(context);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isTablet(Context context) {
        // The size bits of screenLayout are masked out and compared, so LARGE and XLARGE count as
        // tablets while SMALL and NORMAL don't.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    /**
     * Small heaps (64 MB or less) mark a low-end device.
     */
    public static boolean isLowEndDevice() {
        // The heap limit is measured, not device RAM. A 64 MB limit (67108864 bytes) counts as
        // low-end; 65 MB doesn't.
        return Runtime.getRuntime().maxMemory() <= 64L * 1024 * 1024;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package fields only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            // null lets getVersionCode give 0 and getVersionName give "".
            return null;
        }
    }

    /**
     * The suppression is for the deprecated int versionCode field.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The update check needs a network.
     */
    public static boolean shouldCheckUpdate(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * @return true unless one of this app's processes is in the foreground
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null list counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package is checked. Processes such as
            // "package:remote" never match.
            if (process.processName.equals(context.getPackageName())) {
                // Any importance other than IMPORTANCE_FOREGROUND, visible included, counts as
                // background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No process with the package name means background.
        return true;
    }

    // ---- phone calls ----

    /**
     * Calls the number at once; the caller has checked the CALL_PHONE permission.
     */
    public static void callPhone(String number, Activity activity) {
        // ACTION_CALL places the call without stopping in the dialer. The number is appended after
        // "tel:" as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    public static void callNumber(String number, Activity activity) {
        callPhone(number, activity);
    }

    // ---- text ----

    public static boolean containsSpecialChar(String text) {
        // find looks for one match anywhere in the text, and null counts as no special character.
        // For example, "a_b" gives false and "a.b" gives true.
        return text != null && SPECIAL_CHAR.matcher(text).find();
    }

    public static boolean isEmail(String text) {
        return CommonUtils.isEmail(text);
    }

    // ---- platform levels ----

    /** Runtime permissions (API 23+). */
    public static boolean needsRuntimePermission() {
        // The three aliases below and isOverlayPermissionExempt all derive from this one check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isMarshmallowOrLater() {
        return needsRuntimePermission();
    }

    public static boolean isRuntimePermissionRequired() {
        return needsRuntimePermission();
    }

    public static boolean isPermissionCheckNeeded() {
        return needsRuntimePermission();
    }

    /** Below API 23 the overlay permission is granted at install time. */
    public static boolean isOverlayPermissionExempt() {
        return !needsRuntimePermission();
    }

    /** WebView.onPause/onResume (API 11+). */
    public static boolean supportsWebViewPause() {
        // The five methods below return this check unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean canPauseWebView() {
        return supportsWebViewPause();
    }

    public static boolean canResumeWebView() {
        return supportsWebViewPause();
    }

    public static boolean isWebViewPauseSupported() {
        return supportsWebViewPause();
    }

    public static boolean hasHoneycomb() {
        return supportsWebViewPause();
    }

    public static boolean isHoneycombOrHigher() {
        return supportsWebViewPause();
    }

    /** An app may add a TYPE_TOAST window without the overlay permission on API 19 to 24. */
    public static boolean useToastWindow() {
        // KITKAT is API 19 and N_MR1 is API 25, so the range is 19 to 24 inclusive; API 25 and
        // later get false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

    public static boolean isOreoOrAbove() {
        // True from API 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
