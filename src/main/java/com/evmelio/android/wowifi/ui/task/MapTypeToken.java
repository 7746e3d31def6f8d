package com.evmelio.android.wowifi.ui.task;

import java.util.Map;

/**
 * Supplies, through b(), the Map<String, Object> type used when reading the response code.
 */
class MapTypeToken extends com.a.a.c.a_2<Map<String, Object>> {
	final PointsResponseHandler owner;

	MapTypeToken(PointsResponseHandler pointsResponseHandler) {
		super();
		this.owner = pointsResponseHandler;
	}
}
