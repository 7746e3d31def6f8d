/*
 * Gson type token for MarketBean, built by MarketHandler for each parse and holding that handler.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import com.evmelio.android.wowifi.ui.task.bean.MarketBean;

class MarketTypeToken extends com.google.gson.reflect.TypeToken<MarketBean> {
	final MarketHandler handler;
	
	MarketTypeToken(MarketHandler handler) {
		this.handler = handler;
	}
};
