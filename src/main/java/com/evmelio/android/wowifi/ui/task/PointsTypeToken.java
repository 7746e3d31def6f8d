package com.evmelio.android.wowifi.ui.task;

import com.evmelio.android.wowifi.ui.task.bean.PointsJsonBean;

/**
 * Supplies, through getType(), the PointsJsonBean type used when reading a successful response.
 */
class PointsTypeToken extends com.google.gson.reflect.TypeToken<PointsJsonBean> {
	final PointsResponseHandler owner;

	PointsTypeToken(PointsResponseHandler pointsResponseHandler) {
		super();
		this.owner = pointsResponseHandler;
	}
}
