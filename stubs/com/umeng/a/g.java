// Stand-in for the Umeng analytics SDK: records nothing; see README.
package com.umeng.a;

import android.content.Context;

public class g {

    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void d(boolean enabled) {
    }

    public static void e(boolean enabled) {
    }

    public static void e(Context context) {
    }
}
