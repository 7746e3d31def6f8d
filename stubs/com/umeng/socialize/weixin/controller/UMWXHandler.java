// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.t;

public class UMWXHandler extends t {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /** d(true) would make it the circle (moments) handler; nothing is shared either way. */
    public void d(boolean toCircle) {
    }
}
