/*
 * Gson type token for CloudMoneyDegil, built by CloudMoneyHistoryHandler for each parse and
 * holding that handler.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import com.evmelio.android.wowifi.ui.task.bean.CloudMoneyDegil;

class CloudMoneyTypeToken extends com.google.gson.reflect.TypeToken<CloudMoneyDegil> {
	final CloudMoneyHistoryHandler handler;
	
	CloudMoneyTypeToken(CloudMoneyHistoryHandler handler) {
		this.handler = handler;
	}
};
