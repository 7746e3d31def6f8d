// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.sso;

import android.app.Activity;

public class a_2 extends t {

    public a_2(Activity activity, String appId, String appKey) {
    }
}
