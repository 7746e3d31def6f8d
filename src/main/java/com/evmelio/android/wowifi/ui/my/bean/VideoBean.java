/*
 * Serializable package option. Its id, name, price and lifecycle values are strings, type is an
 * int, and isChoice is a selection flag that starts false.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
	private static final long serialVersionUID = 3684659857364877918L;
	/**
	 * 套餐ID
	 */
	public String offerId;
	/**
	 * 档次名称
	 */
	public String offerName;
	/**
	 * 价格
	 */
	public String price;
	/**
	 * 包类型名称 
	 */
	public String offerAlias;
	/**
	 *  具体类型
	 */
	public int type; 
	
	public String typeName;
	/**
	 * 是否被选中
	 */
	public boolean isChoice;
	/**
	 * 生命周期
	 */
	public String lifecycleValue;
	/**
	 * 时长单位
	 */
	public String lifecycleUnit;
	/**
	 * 套餐编码
	 */
	public String offerCode; 
	public String mobile;
}
