/*
 * Wraps a request reply as a serializable bean whose result holds a status, a message and a plain
 * string data field.
 */
package com.evmelio.android.wowifi.ui.my.recharge.flow.bean;

import java.io.Serializable;

/**
 * 返回结果
 */
public class ResultBean implements Serializable {

	public RequestResultResultBean result = new RequestResultResultBean();

	public class RequestResultResultBean implements Serializable {

		public String status;// 返回状态
		public String message;// 消息(申请结果、错误原因)
		public String data;
	}
}
