/*
 * Holds the app's custom push-receive permission name as a string constant.
 */
package com.evmelio.android.wowifi;

public final class Permissions {

    public static final class Push {
        public static final String MIPUSH_RECEIVE = "com.evmelio.android.wowifi.permission.MIPUSH_RECEIVE";
    }
}
