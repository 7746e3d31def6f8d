/*
 * Response shape for one message's summary: the HeadBean header plus a single body with the
 * message id, type, read flag and creation date.
 */
package com.evmelio.android.wowifi.ui.my.message.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

public class QueryUserMessagesDirectoryBean extends HeadBean {

	public QueryUserMessagesDataBean body;
	
	public class QueryUserMessagesDataBean {
		public String messageId;
		public String msgType;
		public String isRead; // 是否已读
		public String createDate; 
	}
}
