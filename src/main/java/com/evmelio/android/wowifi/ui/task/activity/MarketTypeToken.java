package com.evmelio.android.wowifi.ui.task.activity;

import com.evmelio.android.wowifi.ui.task.bean.MarketBean;

class MarketTypeToken extends com.a.a.c.a<MarketBean> {
	final MarketHandler handler;
	
	MarketTypeToken(MarketHandler handler) {
		this.handler = handler;
	}
};
