// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.Map;

public class SocializeListeners {

    /** f() when a share starts, a(platform, status, entity) when it ends (200 = shared). */
    public interface SnsPostListener {
        void f();

        void a(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    /** a(platform) on start, a(error, platform) on error, a(values, platform) on success, b(platform) on cancel. */
    public interface UMAuthListener {
        void a(SHARE_MEDIA platform);

        void a(com.umeng.socialize.a.a_2 error, SHARE_MEDIA platform);

        void a(Bundle values, SHARE_MEDIA platform);

        void b(SHARE_MEDIA platform);
    }

    /** a() on start, a(status, data) when done (200 = data came). */
    public interface UMDataListener {
        void a();

        void a(int status, Map<String, Object> data);
    }
}
