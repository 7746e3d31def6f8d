// Stand-in for the Xiaomi push SDK: registers nothing; the receiver takes messages from intents; see README.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Hands the message in EXTRA_MESSAGE to the callbacks: a MiPushMessage by ACTION_MESSAGE_ARRIVED goes to
 * onNotificationMessageArrived, by ACTION_RECEIVE_MESSAGE to onNotificationMessageClicked when it was shown as a
 * notification and to onReceivePassThroughMessage otherwise. A MiPushCommandMessage (by RECEIVE_MESSAGE or
 * com.xiaomi.mipush.ERROR) goes to onCommandResult, and a "register" one first to onReceiveRegisterResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable data = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (data instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) data;
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, message);
            } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
                if (message.j()) {
                    onNotificationMessageClicked(context, message);
                } else {
                    onReceivePassThroughMessage(context, message);
                }
            }
        } else if (data instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) data;
            if ("register".equals(command.a())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        }
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
