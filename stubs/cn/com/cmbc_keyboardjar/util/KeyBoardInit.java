// Stand-in for the CMBC secure keyboard: the bank page keeps the system keyboard; see README.
package cn.com.cmbc_keyboardjar.util;

import android.app.Activity;
import android.webkit.WebView;

public class KeyBoardInit {
    private static final KeyBoardInit INSTANCE = new KeyBoardInit();

    public static KeyBoardInit getInstance() {
        return INSTANCE;
    }

    /** No secure keyboard holds a password, so there is nothing to clear. */
    public static void cleanPass() {
    }

    public void initThirtyPartMethord(Activity activity, WebView webView) {
    }

    public void hideKeyBoard() {
    }
}
