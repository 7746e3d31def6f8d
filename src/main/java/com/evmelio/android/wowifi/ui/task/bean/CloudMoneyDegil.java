/*
 * Paged history model with its own code and msg, here both strings rather than inherited, plus
 * allPage and a list of entries.
 */
package com.evmelio.android.wowifi.ui.task.bean;

import java.util.List;

public class CloudMoneyDegil {

	public String code;
	public String msg;
	public int allPage;
	public List<CloudMoneyDegilList> historys;
	public class CloudMoneyDegilList{
		public String type;
		public String name;
		public String row;
		public String integralId;
		public int integral;
		public String date;
	
	}
}
