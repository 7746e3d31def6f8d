package com.evmelio.android.wowifi.ui.find.bean;

/**
 * 记录列表中被选中的地址
 */
public class AddressInfo {
}
