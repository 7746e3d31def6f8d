// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.sso.t;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    /** Status the listeners get: nothing was shared or fetched. */
    private static final int NOT_DONE = -1;

    private final Config config = new Config();

    public Config c() {
        return config;
    }

    /** Sign-in: there is no platform to sign in with, so it starts and fails at once. */
    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.a(platform);
        listener.a(new com.umeng.socialize.a.a_2("sign-in is not available"), platform);
    }

    /** User data: none can be fetched. */
    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.a(NOT_DONE, null);
    }

    /** The content to share: there is no platform to share it to, so it is not kept. */
    public void a(ShareContent content) {
    }

    /** Opens no share board: each registered listener hears that nothing was shared. */
    public void a(Activity activity, boolean flag) {
        for (SocializeListeners.SnsPostListener listener : new ArrayList<>(config.listeners)) {
            listener.f();
            listener.a(null, NOT_DONE, null);
        }
    }

    public static class Config {
        final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();

        public void a(SHARE_MEDIA... platforms) {
        }

        public void a(t ssoHandler) {
        }

        public void a() {
            listeners.clear();
        }

        public void b(SocializeListeners.SnsPostListener listener) {
            listeners.add(listener);
        }

        /** No sign-in page is ever opened, so no handler waits for a result. */
        public t a(int requestCode) {
            return null;
        }
    }
}
