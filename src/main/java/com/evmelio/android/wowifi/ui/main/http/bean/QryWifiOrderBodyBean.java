/*
 * Paging and filter values are all strings, so a page number such as 1 must be set as "1".
 */
package com.evmelio.android.wowifi.ui.main.http.bean;

public class QryWifiOrderBodyBean {
	public   String offerType;
	public   String custCode;
	public   String status;
	public   String beginDate;
	public   String endDate;
	public   String page;
	public   String pagesize;
}
