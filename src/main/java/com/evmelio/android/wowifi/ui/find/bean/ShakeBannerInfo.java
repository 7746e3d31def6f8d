/*
 * Holds a banner's image URL and link URL as strings; both have initial values, so a new object
 * returns no nulls.
 */
package com.evmelio.android.wowifi.ui.find.bean;

public class ShakeBannerInfo {
    String imageUrl = "";    //路径
    String linkUrl = "";     //链接

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
