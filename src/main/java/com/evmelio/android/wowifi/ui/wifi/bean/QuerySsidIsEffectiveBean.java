/*
 * Response bean with no fields beyond those inherited from HeadBean.
 */
package com.evmelio.android.wowifi.ui.wifi.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

public class QuerySsidIsEffectiveBean extends HeadBean {
}
