// Stand-in for the Umeng analytics SDK: records nothing; see README.
package com.umeng.a;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The page analytics bridge: adds nothing to the page. */
public class h {

    public h(Context context, WebView webView, WebChromeClient chromeClient) {
    }
}
