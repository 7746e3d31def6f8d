/*
 * Serializable response base that holds a numeric code and a message.
 */
package com.evmelio.android.wowifi.ui.main.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
     public int code;
     public String msg;
}
