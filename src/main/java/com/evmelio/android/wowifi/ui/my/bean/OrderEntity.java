package com.evmelio.android.wowifi.ui.my.bean;

/**
 * 订单列表中被选中的订单
 */
public class OrderEntity {
}
