/*
 * Serializable holder for a sign-in reply, made of a result code and an info string.
 */
package com.evmelio.android.wowifi.ui.taskmodule.bean;

import java.io.Serializable;

/**
 * 签到json
 */
public class SignInJsonBean implements Serializable {

	private static final long serialVersionUID = 7046073943782393077L;
	
	public int resultCode;
	public String info;
}
