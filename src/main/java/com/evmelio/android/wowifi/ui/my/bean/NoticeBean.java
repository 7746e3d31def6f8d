/*
 * Notice list reply: the HeadBean header fields plus a body list that starts empty rather than
 * null. Its NoticeChild entries are shown by NoticeAdapter through createDate and NoticeName.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeBean extends HeadBean
{
	public List<NoticeChild> body = new ArrayList<NoticeBean.NoticeChild>();

	public class NoticeChild implements Serializable
	{
		public String NoticeType; // 通知类型
		public String noticeContent; // 通知内容
		public String createDate; // 创建时间
		public String NoticeName; // 通知名称
	}

}
