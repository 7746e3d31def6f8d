// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.sso;

import android.app.Activity;

public class j extends t {

    public j(Activity activity, String appId, String appKey) {
    }
}
