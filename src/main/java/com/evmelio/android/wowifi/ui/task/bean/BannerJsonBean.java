/*
 * Read-only carousel entries: each Data holds the lianjie and tupian strings and a localTupian
 * int, exposed by getters with no setters.
 */
package com.evmelio.android.wowifi.ui.task.bean;

/**
 * 轮播图
 */
public class BannerJsonBean {

	public static class Data {
		private String lianjie;
		private String tupian;
		private int localTupian;

		public String getLianjie() {
			return lianjie;
		}

		public String getTupian() {
			return tupian;
		}

		public int getLocalTupian() {
			return localTupian;
		}
	}
}
