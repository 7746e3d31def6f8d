package com.evmelio.android.wowifi.paycost.model;

/**
 * 订单列表中被选中的订单
 */
public class OrderItem {
}
