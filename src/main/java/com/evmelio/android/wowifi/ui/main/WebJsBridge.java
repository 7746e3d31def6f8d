package com.evmelio.android.wowifi.ui.main;

import android.webkit.JavascriptInterface;

public interface WebJsBridge {
        //-here we define JS to Java callback APIs
        //-these APIs should be declared @JavascriptInterface

        @JavascriptInterface
        void yunDouOpenUrl();

        @JavascriptInterface
        void yunDouAlert(String title, String msg, String btnMsg);

        @JavascriptInterface
        void yunDouConfirm(String title, String leftBtn, String rightBtn, String rightJsFnc, String leftJsFnc);

        @JavascriptInterface
        void byBeans();

        @JavascriptInterface
        void toWanpu();
}
