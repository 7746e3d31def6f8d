/*
 * Serializable message reply with a result code, message text, directory titles, and the messages
 * as a list of lists of MessageListBean.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息Bean
 * 
 */
public class MessageBean implements Serializable {
	private static final long serialVersionUID = 12345125L;
	public String code;
	public String msg;
	public List<String> directoryTitles;
	/** 消息列表 */
	public List<List<MessageListBean>> messageList;
}
