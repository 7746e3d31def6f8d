// Stand-in for the Youmi ads SDK: shows no ad; see README.
package net.youmi.android.k;

import android.content.Context;

public class d {

    public static d a(Context context) {
        return new d();
    }

    /** Releases nothing. */
    public void b() {
    }
}
