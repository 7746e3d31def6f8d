/*
 * Drives portal authentication. checkPortal clears the authStart flag, cancels any pending page
 * verdict and sends a GET with a 15-second timeout and redirects off to
 * PortalCheckResponseHandler, which is given this helper. handleRedirectUrl pulls device and
 * access-point details from a URL's query, posts them with stored credentials through apiClient
 * and caches them in preferences. submitLogin later logs the outcome using the MAC and URL kept
 * from that call. setApiClient and setListener must be called before a URL is handled.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmelio.android.wowifi.authlog.bean.LoginParams;
import com.evmelio.android.wowifi.authlog.PortalAuthLogger;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.value.ValueUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;

public class PortalAuthHelper {

    private Context context;
    /**
     * Bound to the Looper of the constructing thread. Message 0 is the delayed verdict posted
     * after the WebView finishes loading.
     */
    private Handler handler = new PortalCheckHandler(this);
    private AsyncHttpClient httpClient;
    private BaseNewHttpVisit apiClient;

    private WebView webView;

    /**
     * 判断页面是否已加载完成
     */
    private boolean pageLoaded = false;

    public PortalAuthHelper(Context context) {
        this.context = context;
        this.httpClient = new AsyncHttpClient();
    }

    /**
     * 平台认证
     */
    public void checkPortal() {
        // 重置强网认证标识
        PreferenceHelper.putBoolean(context, "authStart", false);
        pageLoaded = false;
        handler.removeMessages(0);
        this.httpClient.setTimeout(15000);
        // 禁止重定向
        httpClient.setEnableRedirects(false);
        // Redirects are off, so the handler receives the first response itself, whose Location
        // header getLocationHeader can read.
        httpClient.get("http://www.baidu.com", new PortalCheckResponseHandler(this));
    }

    /**
     * 取响应头中的 Location，没有则返回空串
     */
    String getLocationHeader(Header[] headers) {
        // Names match ignoring case and the first Location header wins. Null headers or no match
        // give an empty string, never null.
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                if (headers[i].getName().equalsIgnoreCase("Location")) {
                    return headers[i].getValue();
                }
            }
        }
        return "";
    }

    /**
     * The loaded page reports through PortalPageClient, which fills currentUrl and schedules
     * message 0.
     */
    final void loadWebView() {
        webView = new WebView(context);
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PortalPageClient());
        webView.loadUrl("http://www.baidu.com");
        if (DeviceUtil.isHoneycombOrHigher()) {
            webView.onResume();
        } else {
            webView.resumeTimers();
        }
    }

    /**
     * 具体监测内容
     */
    private class PortalPageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            // Only the first finished page schedules processing. Later redirects just update
            // currentUrl, which the handler reads 3 seconds later.
            if (!pageLoaded) {
                pageLoaded = true;
                // 等待 3s 后处理当前页面
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }

    }

    String currentUrl;
    private String userMac;
    private String originalUrl;
    /**
     * originalUrl keeps the unencoded URL for the auth log, and uri is parsed before encoding, so
     * query lookups read the raw parameters.
     */
    final void handleRedirectUrl(String url) {
        originalUrl = url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            try {
                // ikuai 的地址不做编码
                if (!url.contains("ikuai")) {
                    url = URLEncoder.encode(url, "utf-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("nasparmurl", url);
            // The markers are searched in the possibly encoded string, and encoding leaves these
            // parameter names intact. A non-empty URL with none of the three markers sends nothing
            // and calls no listener.
            if (url.contains("router_ver") || url.contains("wlanapmac") || url.contains("apmac")) {
                // Each field passes its candidate query parameters to ValueUtils.firstNonEmpty in
                // priority order, for example wlanapmac before apmac. vnoCode, custCode and
                // password come from preferences.
                HashMap<String, Object> params = new HashMap<String, Object>();
                // AP MAC
                params.put("apmac",
                        ValueUtils.firstNonEmpty(new String[]{uri.getQueryParameter("wlanapmac"), uri.getQueryParameter("apmac")}));
                // SSID
                if (!url.contains("ssid")) {
                    // Without an ssid parameter, the current connection's SSID is used with the
                    // surrounding quotes Android adds removed, so "Net" becomes Net.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wifiManager.getConnectionInfo();
                    params.put("ssid", info.getSSID().replace("\"", "").trim());
                } else {
                    params.put("ssid", uri.getQueryParameter("ssid"));
                }
                // vnoCode
                params.put("vnoCode", PreferenceHelper.getString2(context, "vnoCode"));
                // custCode
                params.put("custCode", PreferenceHelper.getString2(context, "custCode"));
                // password
                params.put("password", PreferenceHelper.getString2(context, "password"));
                // mac
                params.put("mac",
                        ValueUtils.firstNonEmpty(new String[]{uri.getQueryParameter("wlanusermac"), uri.getQueryParameter("wlanstamac"),
                                uri.getQueryParameter("wlanparameter"), uri.getQueryParameter("mac")}));
                // ip
                params.put("ip",
                        ValueUtils.firstNonEmpty(new String[]{uri.getQueryParameter("wlanuserip"), uri.getQueryParameter("user_ip")}));
                params.put("acip", uri.getQueryParameter("wlanacip"));
                String acCode = ValueUtils.firstNonEmpty(new String[]{uri.getQueryParameter("wlanacname"), uri.getQueryParameter("acname"), uri.getQueryParameter("gwid")});
                params.put("acCode", acCode);
                // Tablets report PAD and other devices PHONE, the same rule submitLogin uses.
                params.put("deviceType", DeviceUtil.isTablet(context) ? "PAD" : "PHONE");

                // 路由器类型
                if (!url.contains("router_ver")) {
                    params.put("authDevType","A00");
                } else {
                    // authDevType is A00 without router_ver, and A01 or A02 when its value starts
                    // with 1 or 2. It is left out for any other first character; for example,
                    // router_ver=2.4 gives A02.
                    if (uri.getQueryParameter("router_ver").substring(0,1).equals("1")) {
                        params.put("authDevType","A01");
                    } else if(uri.getQueryParameter("router_ver").substring(0,1).equals("2")) {
                        params.put("authDevType","A02");
                    }
                }

                // apiClient must have been set through setApiClient before this runs.
                apiClient.sendJsonRequest("http://203.0.113.83:9191/api/interface.login", params, -1, 0, new boolean[]{false});

                // These values are saved after the request is started. userMac is kept for
                // submitLogin, and the rest go to preferences.
                userMac = (String) params.get("mac");
                PreferenceHelper.putString(context, "mac", (String) params.get("mac"));
                PreferenceHelper.putString(context, "ac_ip", (String) params.get("acip"));
                PreferenceHelper.putString(context, "ap_mac", (String) params.get("apmac"));
                PreferenceHelper.putString(context, "ip", (String) params.get("ip"));
            }
        } else {
            // Only an empty or null URL reports failure, with code 2, to the listener, which must
            // be set.
            listener.onAuthFailed(2, "网络异常，请重试");
        }
    }

    /**
     * Sends one auth-log record. state is 0 only when errorCode is exactly 0 and 1 otherwise,
     * including null. errorCode is filled only on failure, while errorResult always carries the
     * given code.
     */
    public void submitLogin(String errorCode) {
        LoginParams params = new LoginParams();
        if ("0".equals(errorCode)) {
            params.state = "0";
        } else {
            params.state = "1";
        }
        params.user = PreferenceHelper.getString2(context, "custCode");
        params.userMac = userMac;
        params.passWord = PreferenceHelper.getString2(context, "password");
        params.link = originalUrl;
        params.deviceType = DeviceUtil.isTablet(context) ? "PAD" : "PHONE";
        params.os = "android";
        // authTime is the epoch time in milliseconds as a decimal string.
        params.authTime = System.currentTimeMillis() + "";
        params.errorResult = errorCode;
        if (!"0".equals(errorCode)) {
            params.errorCode = errorCode;
        }
        PortalAuthLogger.postAuthLog(context, params);
    }

    public void setApiClient(BaseNewHttpVisit apiClient) {
        this.apiClient = apiClient;
    }

    public void setListener(PortalAuthListener listener) {
        this.listener = listener;
    }

    PortalAuthListener listener;

    public interface PortalAuthListener {

        /**
         * 认证成功
         */
        void onAuthPassed();

        /**
         * 认证失败
         * @param errorCode   错误代码
         * @param errorMessage 错误消息
         */
        void onAuthFailed(int errorCode, String errorMessage);
    }

}
