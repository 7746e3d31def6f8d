/*
 * Response bean that adds a body with four string fields (account, ssidVnoName, custType and
 * expTime) to the HeadBean fields. The body starts out non-null.
 */
package com.evmelio.android.wowifi.ui.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;

public class CustOfferAndOnlineBean extends HeadBean {
    public CustOfferAndOnLineChild body = new CustOfferAndOnLineChild();

    /**
     * Non-static inner class, so each instance is tied to an enclosing bean.
     */
    public class CustOfferAndOnLineChild implements Serializable {
        public String account;
        public String ssidVnoName;
        public String custType;
        public String expTime;
    }
}
