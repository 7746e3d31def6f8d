// Stand-in for the aa.oo.pp offer-wall SDK: shows no ad; see README.
package aa.oo.pp.os;

import android.content.Context;

public class d_2 {

    public static d_2 a(Context context) {
        return new d_2();
    }

    public static void a(boolean flag) {
    }

    public void b(String userId) {
    }

    public void a() {
    }

    /** Shows no offer wall. */
    public void f() {
    }
}
