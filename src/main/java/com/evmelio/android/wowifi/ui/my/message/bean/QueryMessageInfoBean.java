/*
 * Response shape for a single message: the HeadBean header plus one body holding the message id,
 * its content and its creation date.
 */
package com.evmelio.android.wowifi.ui.my.message.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

public class QueryMessageInfoBean extends HeadBean {

	public QueryUserMessagesDataBean body;
	
	public class QueryUserMessagesDataBean {
		public String messageId;
		public String msgContent;
		public String createDate;
	}
}
