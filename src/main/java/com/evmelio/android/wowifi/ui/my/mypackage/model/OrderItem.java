package com.evmelio.android.wowifi.ui.my.mypackage.model;

/**
 * 套餐列表中被选中的套餐
 */
public class OrderItem {
}
