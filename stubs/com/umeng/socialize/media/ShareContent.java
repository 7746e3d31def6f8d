// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.media;

/** Content for one platform: d(title), a(text), b(target url), a(media). Nothing is shared, so nothing is kept. */
public class ShareContent {

    public void d(String title) {
    }

    public void a(String text) {
    }

    public void b(String targetUrl) {
    }

    public void a(UMediaObject media) {
    }
}
