// Stand-in for the Youmi ads SDK: shows no ad; see README.
package net.youmi.android;

import android.content.Context;

public class a_2 {

    public static a_2 a(Context context) {
        return new a_2();
    }

    /** Sets up nothing: there is no ad service. */
    public void a(String appId, String appSecret, boolean testMode, boolean logEnabled) {
    }
}
