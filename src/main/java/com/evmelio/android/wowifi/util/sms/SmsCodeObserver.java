/*
 * Watches a content URI and, on each change, sends empty message 0 to the handler it was built
 * with. The handler's side can then call getVerifyCode, which uses SmsQuery to read messages from
 * the last 30 seconds and takes the first number from the newest body containing "wowifi".
 */
package com.evmelio.android.wowifi.util.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.evmelio.android.wowifi.util.CommonUtils;

import java.util.List;

/**
 * a observer for receiving new received sms
 */
public class SmsCodeObserver extends ContentObserver{

    private SmsQuery smsQuery;

    private List<SmsMessage> messages;

    private Handler handler;

    public static final int DEFAULT_TYPE = 1;

    public SmsCodeObserver(Context context, Handler handler, Uri uri) {
        super(handler);
        this.handler = handler;
        smsQuery = new SmsQuery(context, uri);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The message carries no data and only signals a change. Because the same handler was
        // passed to super, onChange runs on that handler's thread.
        handler.sendEmptyMessage(0);
    }

    /**
     * query target sms
     * @return the trimmed result of the first recent sms containing "wowifi", or "" if none
     */
    public String getVerifyCode() {
        // SmsQuery returns the newest messages first, so the first match below is the most recent
        // one.
        messages = smsQuery.querySms();
        if (messages != null && messages.size() > 0) {
            for (SmsMessage msg : messages) {
                if (msg.getBody().contains("wowifi")) {
                    return CommonUtils.extractFirstNumber(msg.getBody()).trim();
                }
            }
        }
        return "";
    }

}
