/*
 * Serializable sign-in response holding only an int code and a msg, kept separate from BaseBean.
 */
package com.evmelio.android.wowifi.ui.task.bean;

import java.io.Serializable;

/**
 * 打卡签到
 */
public class SignInJsonBean implements Serializable {  
    /** 序列化 */  
    private static final long serialVersionUID = 7046073943782393077L;  
	public int code;
	public String msg;
}
