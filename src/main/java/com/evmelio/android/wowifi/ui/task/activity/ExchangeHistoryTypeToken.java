package com.evmelio.android.wowifi.ui.task.activity;

import com.evmelio.android.wowifi.ui.task.bean.ExchangeHistoryBean;

class ExchangeHistoryTypeToken extends com.a.a.c.a<ExchangeHistoryBean> {
	final ExchangeHistoryHandler handler;
	
	ExchangeHistoryTypeToken(ExchangeHistoryHandler handler) {
		this.handler = handler;
	}
};
