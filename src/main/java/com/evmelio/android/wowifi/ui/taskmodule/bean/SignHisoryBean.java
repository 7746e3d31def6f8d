/*
 * Serializable holder for a sign-in history reply: a result code, an info string, and a list of
 * entries that each carry one new_date string.
 */
package com.evmelio.android.wowifi.ui.taskmodule.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询历史签到bean
 */
public class SignHisoryBean implements Serializable {

private static final long serialVersionUID = 7046073943782393077L;
	
	public int resultCode;
	public List<SignHisoryData> data = new ArrayList<SignHisoryData>();
	public String info;
	
	/**
	 * 签到历史数据
	 */
	public class SignHisoryData {
		public String new_date;
	}
}
