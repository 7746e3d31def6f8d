/*
 * HeadBean response whose body is left untyped as any Object.
 */
package com.evmelio.android.wowifi.ui.main.bean;

public class MsmBean extends HeadBean {
    public Object body;
}
