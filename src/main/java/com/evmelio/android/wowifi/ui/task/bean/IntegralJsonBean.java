/*
 * Standalone response with an int code, a msg and the integral held as a string.
 */
package com.evmelio.android.wowifi.ui.task.bean;

/**
 * 获取积分
 */
public class IntegralJsonBean {
	public int code;
	public String msg,integral;
}
