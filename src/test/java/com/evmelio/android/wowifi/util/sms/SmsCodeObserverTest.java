/*
 * Checks that SmsCodeObserver pulls the verification code out of the SMS inbox. A fake provider
 * under the "sms" authority serves rows from a list, and the test adds messages between calls to
 * getVerifyCode, so each call sees the inbox as it stands then.
 */
package com.evmelio.android.wowifi.util.sms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;

import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** The code the register, forgot-password and unbind screens read from the SMS inbox. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeObserverTest {
    /**
     * Rows of the fake inbox. The provider reads this list on every query, so rows added after the
     * observer is built still show up.
     */
    private final List<Object[]> inbox = new ArrayList<>();

    @Test
    public void theCodeIsTheFirstNumberOfAWowifiMessage() {
        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                // The cursor takes whatever columns the observer asks for, and rows are
                // positional, so each row's values must follow that column order.
                MatrixCursor rows = new MatrixCursor(columns);
                for (Object[] row : inbox) rows.addRow(row);
                return rows;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        SmsCodeObserver observer = new SmsCodeObserver(TestSupport.device(), new Handler(getMainLooper()), AppConstants.smsUri);
        long now = System.currentTimeMillis();
        inbox.add(new Object[] {1, "10010", null, "您本月流量已用80%", now, 1});
        // Only a message without the wowifi tag is present, so no code is found and the result is
        // empty, even though its body holds the number 80.
        assertEquals("", observer.getVerifyCode());
        inbox.add(new Object[] {2, "10690", null, "【wowifi】验证码 482913，5分钟内有效", now, 1});
        assertEquals("482913", observer.getVerifyCode());
    }
}
