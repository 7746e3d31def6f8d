// Stand-in for the Baidu ads SDK: shows no ad; see README.
package com.baidu.ssp.mobile;

import android.app.Activity;
import android.view.View;

/** An empty banner: no ad is loaded, so nothing is drawn. */
public class AdBaiduLayout extends View {

    public AdBaiduLayout(Activity activity, String placeId) {
        super(activity);
    }
}
