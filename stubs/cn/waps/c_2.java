// Stand-in for the Waps offer SDK: shows no ad; see README.
package cn.waps;

import android.content.Context;

public class c_2 {

    /** Sets up nothing: there is no ad service. */
    public static void a(String appId, String channel, Context context) {
    }

    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Releases nothing. */
    public void j() {
    }
}
