/*
 * Handler on the looper that FloatManager passes in, the main looper; message 0 and every other
 * code arrive and take no action.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FloatManagerHandler extends Handler {

	final FloatManager manager;

	FloatManagerHandler(FloatManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case 0:
			break;
		default:
			break;
		}

	}
}
