/*
 * Holds a points value as a single public string field, integral.
 */
package com.evmelio.android.wowifi.ui.taskmodule.bean;

/**
 * 查询积分的bean
 */
public class IntegralJsonBean {
	public String integral;
}
