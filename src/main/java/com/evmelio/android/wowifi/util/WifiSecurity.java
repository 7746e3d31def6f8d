package com.evmelio.android.wowifi.util;

public class WifiSecurity {

    /** How a Wi-Fi network is secured. */
    public enum SecurityType {
        TYPE_NO_PASSWORD, TYPE_WEP, TYPE_WPA_EAP, TYPE_WPA_PSK, TYPE_WPA2_PSK
    }
}
