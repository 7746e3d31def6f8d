// Stand-in for the aa.oo.pp offer-wall SDK: shows no ad; see README.
package aa.oo.pp;

import android.content.Context;

public class b_2 {

    public static void c(boolean flag) {
    }

    public static void b(boolean flag) {
    }

    public static b_2 a(Context context) {
        return new b_2();
    }

    public void a(boolean flag) {
    }

    public void a(String appId, String appSecret, boolean testMode) {
    }

    /** There is no ad server, so no setting comes for the key: the listener is told so. */
    public void a(String key, aa.oo.pp.c.a_2 listener) {
        listener.a("no online setting for " + key);
    }
}
