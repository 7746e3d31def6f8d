/*
 * Plain mutable holder for codes that callers fill in when building portal URLs.
 */
package com.evmelio.android.wowifi.ui.index;

/**
 * 模板页面的一些公共基本参数
 *
 */
public class PortalParams {

	public String extraCode;
	public String deviceCode; // 设备标识
	public String vnoCode; // VNO编码
	public String custCode; // 客户号码

}
