/*
 * Holds a user's name and avatar URL as strings; both have initial values, so a new object returns
 * no nulls.
 */
package com.evmelio.android.wowifi.ui.find.bean;

public class ShakeUserInfo {
    String userName = "";    //姓名
    String avatarUrl = "";   //头像路径

    public String getUserName() { return userName; }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
