package com.evmelio.android.wowifi.ui.task;

import com.evmelio.android.wowifi.ui.task.bean.PointsJsonBean;

/**
 * Supplies, through b(), the PointsJsonBean type used when reading a successful response.
 */
class PointsTypeToken extends com.a.a.c.a_2<PointsJsonBean> {
	final PointsResponseHandler owner;

	PointsTypeToken(PointsResponseHandler pointsResponseHandler) {
		super();
		this.owner = pointsResponseHandler;
	}
}
