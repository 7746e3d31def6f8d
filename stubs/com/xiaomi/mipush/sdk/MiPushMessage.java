// Stand-in for the Xiaomi push SDK: registers nothing; the receiver takes messages from intents; see README.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String content;
    private final String description;
    private final String extra;
    private final String alias;
    private final String topic;
    private final int notifyId;
    private final boolean notified;

    /** extra is JSON text of the message's extra fields; notified tells a shown notification from a pass-through. */
    public MiPushMessage(String content, String description, String extra, String alias, String topic,
            int notifyId, boolean notified) {
        this.content = content;
        this.description = description;
        this.extra = extra;
        this.alias = alias;
        this.topic = topic;
        this.notifyId = notifyId;
        this.notified = notified;
    }

    public String d() {
        return content;
    }

    public String e() {
        return alias;
    }

    public String g() {
        return topic;
    }

    public int i() {
        return notifyId;
    }

    public boolean j() {
        return notified;
    }

    public String k() {
        return description;
    }

    public String o() {
        return extra;
    }
}
