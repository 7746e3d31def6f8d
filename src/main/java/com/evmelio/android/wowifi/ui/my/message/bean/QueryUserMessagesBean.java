/*
 * Response shape for a user's message list: the HeadBean header plus a list of body entries. Each
 * entry carries both paging fields (totalPage and a nested list of the same type) and
 * single-message fields, so one class can describe either level.
 */
package com.evmelio.android.wowifi.ui.my.message.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.util.List;

public class QueryUserMessagesBean extends HeadBean {

	public List<QueryUserMessagesDataBean> body;
	
	public class QueryUserMessagesDataBean {
		public String totalPage;
		public List<QueryUserMessagesDataBean> data;
		
		public String messageId;
		public String msgType;
		public String isRead;
		public String createDate;
		public String busiType;
	}
}
