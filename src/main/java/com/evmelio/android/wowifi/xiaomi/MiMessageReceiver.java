/*
 * Receives push messages and command results from the Xiaomi push SDK, logs each, and forwards
 * notifications to the app's push handler. For arrived and clicked notifications, the pushType
 * field of the JSON parsed from message.o() decides whether a Message is built: 1 or 2 yield an
 * arrived or clicked message, 4 yields a dialog message on both paths, and any other value sends
 * nothing. The Message goes to the handler from BaseApplication.getPushReceiver(); the nested
 * PushHandler reads the same bundle keys, maps pushType to a status text and a stored flag, then
 * calls Logout. Command results only update cached fields and log success or failure.
 */
package com.evmelio.android.wowifi.xiaomi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.ui.my.loginout.logic.Logout;
import com.evmelio.android.wowifi.util.DeviceUuid;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.d;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收小米推送的消息和命令结果
 */
public class MiMessageReceiver extends PushMessageReceiver {

	/**
	 * Values of Message.what sent to the push handler; 4 is also passed on to Logout.onPushMessage
	 * as the message kind.
	 */
	public static final int MSG_WOWIFI_ARRIVED = 1;
	public static final int MSG_WOWIFI_CLICKED = 2;
	public static final int MSG_WOWIFI_DAILOG = 4;

	private final String TAG = MiMessageReceiver.class.getSimpleName();

	/**
	 * Filled from command results and pass-through messages, and used only in log text within this
	 * class.
	 */
	private String mAlias;
	private String mTopic;
	private String mStartTime;
	private String mEndTime;
	private String mAccount;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Log.i(TAG, "onReceivePassThroughMessage is called. " + message.toString());
		String log = context.getString(R.string.recv_passthrough_message, message.d());
		// A non-empty g() takes precedence over e(): when both are set, only mTopic is updated.
		if (!TextUtils.isEmpty(message.g())) {
			mTopic = message.g();
		} else if (!TextUtils.isEmpty(message.e())) {
			mAlias = message.e();
		}
		Log.i(TAG, log);
	}

	/**
	 * 客户端点击通知之后
	 */
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Log.i(TAG, "onNotificationMessageClicked is called. " + message.toString());
		String log = context.getString(R.string.click_notification_message, message.d());
		String messageText = null;
		String pdtStatus = null;
		// If the payload can't be parsed or has no pushType, pdtStatus stays null and no Message
		// is sent; the failure is only logged.
		try {
			JSONObject obj = null;
			obj = new JSONObject(message.o());
			pdtStatus = obj.getString("pushType");
		} catch (JSONException e) {
			Log.e(TAG, "" + e.getMessage());
		}
		// Unlike the arrival path, a click forwards anything only when message.j() is true.
		if (message.j()) {
			if ("1".equals(pdtStatus) || "2".equals(pdtStatus)) {
				messageText = message.k();
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				data.putString("description", messageText);
				data.putString("pushType", pdtStatus);
				data.putInt("notifyId", message.i());
				msg.setData(data);
				msg.what = MSG_WOWIFI_CLICKED;
				BaseApplication.getPushReceiver().sendMessage(msg);
			} else if ("4".equals(pdtStatus)) {
				messageText = message.k();
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				data.putString("description", messageText);
				data.putString("pushType", pdtStatus);
				data.putInt("notifyId", message.i());
				msg.setData(data);
				msg.what = MSG_WOWIFI_DAILOG;
				BaseApplication.getPushReceiver().sendMessage(msg);
			}
		}
		Log.i(TAG, log);
	}

	/**
	 * 通知消息到达客户端
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Log.i(TAG, "onNotificationMessageArrived is called. " + message.toString());
		String log = context.getString(R.string.arrive_notification_message, message.k());
		String messageText = null;
		String pdtStatus = null;
		try {
			JSONObject obj = null;
			obj = new JSONObject(message.o());
			pdtStatus = obj.getString("pushType");
		} catch (JSONException e) {
			Log.e(TAG, "" + e.getMessage());
		}
		// Example: pushType "2" sends MSG_WOWIFI_ARRIVED, which the handler turns into the rebind
		// status text with isNewDviceNumber set to false.
		if ("1".equals(pdtStatus) || "2".equals(pdtStatus)) {
			messageText = message.k();
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putString("description", messageText);
			data.putString("pushType", pdtStatus);
			data.putInt("notifyId", message.i());
			msg.setData(data);
			msg.what = MSG_WOWIFI_ARRIVED;
			BaseApplication.getPushReceiver().sendMessage(msg);
		} else if ("4".equals(pdtStatus)) {
			messageText = message.k();
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putString("description", messageText);
			data.putString("pushType", pdtStatus);
			data.putInt("notifyId", message.i());
			msg.setData(data);
			msg.what = MSG_WOWIFI_DAILOG;
			BaseApplication.getPushReceiver().sendMessage(msg);
		}
		Log.i(TAG, log);
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.i(TAG, "onCommandResult is called. " + message.toString());
		String command = message.a();
		List<String> arguments = message.b();
		// Missing or short argument lists give null rather than throwing, so cmdArg2 is null for a
		// command with one argument.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0)
				: null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		String log;
		String reason;
		// Each branch sets one of log and reason and blanks the other, so the checks at the end
		// log at most one line; a zero c() takes the success branch.
		if ("register".equals(command)) {
			if (message.c() == 0L) {
				d.b(context, DeviceUuid.getUuid(context), null);
				log = context.getString(R.string.register_success);
				reason = "";
			} else {
				reason = context.getString(R.string.register_fail);
				log = "";
			}
		} else if ("set-alias".equals(command)) {
			if (message.c() == 0L) {
				mAlias = cmdArg1;
				log = context.getString(R.string.set_alias_success, mAlias);
				reason = "";
			} else {
				reason = context.getString(R.string.set_alias_fail, message.d());
				log = "";
			}
		} else if ("unset-alias".equals(command)) {
			if (message.c() == 0L) {
				mAlias = cmdArg1;
				log = context.getString(R.string.unset_alias_success, mAlias);
				reason = "";
			} else {
				reason = context.getString(R.string.unset_alias_fail, message.d());
				log = "";
			}
		} else if ("set-account".equals(command)) {
			if (message.c() == 0L) {
				mAccount = cmdArg1;
				log = context.getString(R.string.set_account_success, mAccount);
				reason = "";
			} else {
				reason = context.getString(R.string.set_account_fail, message.d());
				log = "";
			}
		} else if ("unset-account".equals(command)) {
			if (message.c() == 0L) {
				mAccount = cmdArg1;
				log = context.getString(R.string.unset_account_success, mAccount);
				reason = "";
			} else {
				reason = context.getString(R.string.unset_account_fail, message.d());
				log = "";
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.c() == 0L) {
				mTopic = cmdArg1;
				log = context.getString(R.string.subscribe_topic_success, mTopic);
				reason = "";
			} else {
				reason = context.getString(R.string.subscribe_topic_fail, message.d());
				log = "";
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.c() == 0L) {
				log = context.getString(R.string.unsubscribe_topic_success, mTopic);
				reason = "";
			} else {
				reason = context.getString(R.string.unsubscribe_topic_fail, message.d());
				log = "";
			}
		} else if ("accept-time".equals(command)) {
			if (message.c() == 0L) {
				// Only this command uses both arguments: the first as start time, the second as
				// end time, and either may be null.
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
				log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
				reason = "";
			} else {
				reason = context.getString(R.string.set_accept_time_fail, message.d());
				log = "";
			}
		} else {
			// For an unknown command, the d() text is logged as an error.
			reason = message.d();
			log = "";
		}
		if (!log.equals("")) {
			Log.i(TAG, log);
		}
		if (!reason.equals("")) {
			Log.e(TAG, reason);
		}
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Log.i(TAG, "onReceiveRegisterResult is called. " + message.toString());
		String command = message.a();
		// Both start empty, so a success logs only the info line and a failure or any other
		// command logs only the error line.
		String log = "";
		String reason = "";
		if ("register".equals(command)) {
			if (message.c() == 0L) {
				log = context.getString(R.string.register_success);
			} else {
				reason = context.getString(R.string.register_fail);
			}
		} else {
			reason = message.d();
		}
		if (!log.equals("")) {
			Log.i(TAG, log);
		}
		if (!reason.equals("")) {
			Log.e(TAG, reason);
		}
	}

	/**
	 * Built with the implicit no-argument Handler constructor, so it handles messages on the
	 * looper of the thread that constructs it.
	 */
	public static class PushHandler extends Handler {

		private String statusText;
		private String description;
		private Context context;
		private Logout pushLogic;
		private int notifyId;

		public PushHandler(Context context) {
			this.context = context;
			// One Logout is built per handler, with true as its second argument, and reused for
			// every message.
			this.pushLogic = new Logout(this.context, true);
		}

		@Override
		public void handleMessage(Message msg) {
			String pushType = null;
			Bundle data = msg.getData();
			pushType = data.getString("pushType");
			description = data.getString("description");
			notifyId = data.getInt("notifyId");
			// statusText is reset on each message, so an unrecognised pushType reaches
			// onPushMessage with empty text and leaves isNewDviceNumber untouched.
			statusText = "";
			switch (msg.what) {
			// All three cases apply the same mapping: 2 gives the rebind text and false, 1 and 4
			// give the re-login text and true; they differ only in the kind passed on.
			case MSG_WOWIFI_ARRIVED:
				if ("2".equals(pushType)) {
					statusText = "重新绑定";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", false);
				} else if ("1".equals(pushType)) {
					statusText = "重新登录";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", true);
				} else if ("4".equals(pushType)) {
					statusText = "重新登录";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", true);
				}
				// The kind argument is 1 here, 2 for clicks and MSG_WOWIFI_DAILOG (4) for dialogs,
				// matching the what codes.
				pushLogic.onPushMessage(description, statusText, 1, pushType, notifyId);
				// refreshMainTab follows onPushMessage whatever the pushType.
				pushLogic.refreshMainTab();
				break;

			case MSG_WOWIFI_CLICKED:
				if ("2".equals(pushType)) {
					statusText = "重新绑定";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", false);
				} else if ("1".equals(pushType)) {
					statusText = "重新登录";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", true);
				} else if ("4".equals(pushType)) {
					statusText = "重新登录";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", true);
				}
				pushLogic.onPushMessage(description, statusText, 2, pushType, notifyId);
				pushLogic.refreshMainTab();
				break;
			case MSG_WOWIFI_DAILOG:
				if ("2".equals(pushType)) {
					statusText = "重新绑定";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", false);
				} else if ("1".equals(pushType)) {
					statusText = "重新登录";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", true);
				} else if ("4".equals(pushType)) {
					statusText = "重新登录";
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", true);
				}
				pushLogic.onPushMessage(description, statusText, MSG_WOWIFI_DAILOG,
						pushType, notifyId);
				pushLogic.refreshMainTab();
				break;
			// Other what codes are ignored; this class sends only the three above.
			default:
				break;
			}
		}
	}
}
