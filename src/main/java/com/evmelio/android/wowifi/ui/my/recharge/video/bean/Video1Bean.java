/*
 * Adds one public string field to the fields inherited from HeadBean.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

public class Video1Bean extends HeadBean {

    public String str;
}
