// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform sign-in handler: i() adds it, a(request, result, data) takes a sign-in page's result. */
public class t {

    public void i() {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }
}
