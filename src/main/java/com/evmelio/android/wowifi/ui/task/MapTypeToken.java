package com.evmelio.android.wowifi.ui.task;

import java.util.Map;

/**
 * Supplies, through getType(), the Map<String, Object> type used when reading the response code.
 */
class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Object>> {
	final PointsResponseHandler owner;

	MapTypeToken(PointsResponseHandler pointsResponseHandler) {
		super();
		this.owner = pointsResponseHandler;
	}
}
