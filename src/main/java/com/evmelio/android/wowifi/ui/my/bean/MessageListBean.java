/*
 * One serializable message entry with no logic. Every field, including the creation time and the
 * status, is kept as a string.
 */
package com.evmelio.android.wowifi.ui.my.bean;

import java.io.Serializable;

/**
 * 消息列表Bean
 * 
 */
public class MessageListBean implements Serializable {
	private static final long serialVersionUID = 123451235L;
	public String row;
	public String messageId;
	/** 消息类别 */
	public String type;
	public String status;
	public String name;
	public String createdon;
	public String content;
}
