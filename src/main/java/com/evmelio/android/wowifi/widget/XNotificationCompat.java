/*
 * Builds a persistent notification from a custom `RemoteViews` layout with buttons that open
 * `ActivityStart`. `setContent` creates the remote view, sets the builder options and wires each
 * button to its own `PendingIntent`. The Wi-Fi button passes a "current" extra; the other buttons
 * pass an "action" extra set to one of the public constants. `visibilityLogin` switches between
 * the login button and the main button row. `showNotification` builds and posts the notification
 * under one fixed id. `setContent` must be called before the other two, because both use
 * `remoteView`.
 */
package com.evmelio.android.wowifi.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.startpage.ActivityStart;

/**
 * 通知栏
 */
public class XNotificationCompat extends NotificationCompat.Builder {
    private Context mContext;
    /**
     * A single fixed id, so each `showNotification` replaces the notification already posted.
     */
    private static final int NOTIFY_ID = 0x01;
    /**
     * Values sent as the "action" extra to `ActivityStart`, one for each notification button.
     */
    public static final String START_ACTIVITY_TO_SIGN = "sign";
    public static final String START_ACTIVITY_TO_VIODE = "viode";
    public static final String START_ACTIVITY_TO_RECHARGE = "recharge";
    public static final String START_ACTIVITY_TO_LOGIN = "login";

    /**
     * Null until `setContent` runs.
     */
    private RemoteViews remoteView;

    public XNotificationCompat(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * @param packageName
     */
    public void setContent(String packageName) {
        remoteView = new RemoteViews(packageName, R.layout.notification_remote_view);
        remoteView.setImageViewResource(R.id.icon, R.drawable.app_icon);
        // Ongoing and not auto-cancelled, so the notification stays after a tap and cannot be
        // swiped away.
        setAutoCancel(false).setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.app_icon)
                .setContent(remoteView);

        // `startLoginActivity` returns void, so it has to come last in the chain.
        startWifiActivity()
                .startSignActivity()
                .startViodeActivity()
                .startRechargeActivity()
                .startLoginActivity();
    }

    /**
     * `VISIBLE` shows the login button and hides the main row; any other value shows the main row.
     * The change reaches the status bar only on the next `showNotification`.
     */
    public void visibilityLogin(int visibility){
        remoteView.setViewVisibility(R.id.notifi_login, visibility);
        if (visibility == View.VISIBLE){
            remoteView.setViewVisibility(R.id.notifi_layout, View.GONE);
        }else{
            remoteView.setViewVisibility(R.id.notifi_layout, View.VISIBLE);
        }

    }

    /**
     * Unlike the other buttons, this one sends no "action" extra; it sends "current" = 2.
     */
    private XNotificationCompat startWifiActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityStart.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("current", 2);
        // The request code is random, below 10000. Intents that differ only in extras count as
        // equal to a `PendingIntent`, so the request code is what keeps each button's intent
        // apart. `FLAG_UPDATE_CURRENT` refreshes the extras of a matching one.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) (Math.random() * 10000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.notifi_wifi, pendingIntent);
        return this;
    }
    /**
     * Shared intent for the "action" buttons. `NEW_TASK` is needed to start an activity from a
     * notification, and `CLEAR_TOP` reuses an existing `ActivityStart`.
     */
    private Intent newIntent(String str){
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityStart.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", str);
        return intent;
    }
    private XNotificationCompat startSignActivity() {
        Intent intent = newIntent(START_ACTIVITY_TO_SIGN);

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) (Math.random() * 10000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.notifi_sign, pendingIntent);
        return this;
    }
    private XNotificationCompat startViodeActivity() {
        Intent intent = newIntent(START_ACTIVITY_TO_VIODE);


        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) (Math.random() * 10000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.notifi_video, pendingIntent);
        return this;
    }
    private XNotificationCompat startRechargeActivity() {
        Intent intent = newIntent(START_ACTIVITY_TO_RECHARGE);


        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) (Math.random() * 10000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.notifi_recharge, pendingIntent);
        return this;
    }
    /**
     * Login button, shown or hidden by `visibilityLogin`.
     */
    private void startLoginActivity() {
        Intent intent = newIntent(START_ACTIVITY_TO_LOGIN);


        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) (Math.random() * 10000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.notifi_login, pendingIntent);
    }

    /**
     * 显示通知
     */
    public void showNotification() {
        try {
            // "notification" is the value of `Context.NOTIFICATION_SERVICE`.
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService("notification");
            Notification notification = build();
            // `bigContentView` exists from API 16, so the expanded view shows the same custom
            // layout. On API 10 and lower, `contentView` is assigned directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = remoteView;
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                notification.contentView = remoteView;
            }

            notificationManager.notify(NOTIFY_ID, notification);
        } catch (Exception e) {
        }
    }
}
