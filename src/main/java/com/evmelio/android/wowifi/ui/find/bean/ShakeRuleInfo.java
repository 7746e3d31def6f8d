/*
 * Holds a rule's title and content as strings; both have initial values, so the getters return no
 * nulls on a new object.
 */
package com.evmelio.android.wowifi.ui.find.bean;

public class ShakeRuleInfo {
    String title = "";      //标题
    String content = "";    //内容

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() { return content; }

    public void setContent(String content) {
        this.content = content;
    }
}
