/*
 * HeadBean response whose body holds one url string and starts out non-null.
 */
package com.evmelio.android.wowifi.ui.main.bean;

import java.io.Serializable;

public class ImageBean extends HeadBean {
    public ImageDataBean body = new ImageDataBean();

    public class ImageDataBean implements Serializable {
        public String url;
    }
}
