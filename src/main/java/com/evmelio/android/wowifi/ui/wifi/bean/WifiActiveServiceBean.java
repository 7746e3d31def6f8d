/*
 * Response bean whose body holds one string, vnocode, next to the HeadBean fields. The body starts
 * out non-null.
 */
package com.evmelio.android.wowifi.ui.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;

public class WifiActiveServiceBean extends HeadBean {
    public WifiActiveServiceDataBean body = new WifiActiveServiceDataBean();

    public class WifiActiveServiceDataBean implements Serializable {
        public String vnocode;
    }
}
