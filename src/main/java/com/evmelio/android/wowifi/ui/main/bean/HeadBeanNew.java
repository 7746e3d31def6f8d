/*
 * Serializable response shape with flat msg and error strings.
 */
package com.evmelio.android.wowifi.ui.main.bean;

import java.io.Serializable;

public class HeadBeanNew implements Serializable {
    public String msg;
    public String error;
}
