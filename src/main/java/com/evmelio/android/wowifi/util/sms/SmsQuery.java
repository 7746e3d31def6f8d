/*
 * Reads messages from the given content URI whose date is less than 30 seconds old, newest first,
 * into SmsMessage beans. The same list instance is reused across calls and cleared only when the
 * query returns a cursor, so a caller holding an earlier result sees it change. On a null cursor,
 * the previous contents are returned unchanged.
 */
package com.evmelio.android.wowifi.util.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is used to query sms
 */
public class SmsQuery {

    private Context context;

    private Uri     uri;

    private List<SmsMessage> messages;

    public SmsQuery(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        messages = new ArrayList<SmsMessage>();
    }

    /**
     * query sms received in the last 30 seconds, newest first
     */
    public List<SmsMessage> querySms() {
        ContentResolver cr = context.getContentResolver();
        String [] projection = new String[]{"_id", "address", "person","body", "date", "type", };
        // The cutoff is inlined as a numeric literal, e.g. at 100000 ms the clause becomes " date
        // > 70000", so no selection arguments are passed.
        String where = " date > "
                + (System.currentTimeMillis() - 1000 * 30);
        Cursor cur = cr.query(uri, projection, where, null, "date desc");
        if (cur != null) {
            int nameColumn = cur.getColumnIndex("person");
            int phoneNumberColumn = cur.getColumnIndex("address");
            int smsbody = cur.getColumnIndex("body");
            int dateColumn = cur.getColumnIndex("date");
            int typeColumn = cur.getColumnIndex("type");
            // Cleared only after a cursor is obtained, so a failed query leaves the last results
            // in place.
            messages.clear();
            while (cur.moveToNext()) {
                SmsMessage msg = new SmsMessage();
                msg.setPerson(cur.getString(nameColumn));
                msg.setDate(cur.getString(dateColumn));
                msg.setAddress(cur.getString(phoneNumberColumn));
                msg.setBody(cur.getString(smsbody));
                msg.setType(cur.getString(typeColumn));
                messages.add(msg);
            }
            cur.close();
        }
        return messages;
    }
}
