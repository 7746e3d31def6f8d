/*
 * Response bean whose body holds unBindCount as a string, next to the HeadBean fields.
 */
package com.evmelio.android.wowifi.ui.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;

public class UuidNewBean extends HeadBean {
    public UuidNewDataBean body = new UuidNewDataBean();

    public class UuidNewDataBean implements Serializable {
        public String unBindCount;
    }
}
