// Stand-in for the Xiaomi push SDK: registers nothing; the receiver takes messages from intents; see README.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** The push client: there is no push service, so registering, aliases and notifications do nothing. */
public class d {

    public static void a(Context context, String appId, String appKey) {
    }

    public static void b(Context context, int notifyId) {
    }

    public static void b(Context context, String alias, String category) {
    }
}
