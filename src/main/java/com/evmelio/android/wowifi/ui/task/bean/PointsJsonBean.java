/*
 * Read-only points payload: data is a list of entries, each exposing one kyintegral string through
 * a getter.
 */
package com.evmelio.android.wowifi.ui.task.bean;

import java.util.List;

/**
 * 用户积分
 */
public class PointsJsonBean {
	private List<DataDetail> data;

	public List<DataDetail> getData() {
		return data;
	}

	public static class DataDetail {
		private String kyintegral;

		public String getKyintegral() {
			return kyintegral;
		}
	}
}
