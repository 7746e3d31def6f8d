/*
 * Gson type token for ExchangeHistoryBean, created by ExchangeHistoryHandler for each reply it
 * parses and holding that handler.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import com.evmelio.android.wowifi.ui.task.bean.ExchangeHistoryBean;

class ExchangeHistoryTypeToken extends com.google.gson.reflect.TypeToken<ExchangeHistoryBean> {
	final ExchangeHistoryHandler handler;
	
	ExchangeHistoryTypeToken(ExchangeHistoryHandler handler) {
		this.handler = handler;
	}
};
