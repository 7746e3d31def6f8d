package com.evmelio.android.wowifi.paycost.model;

/**
 * 缴费列表中被选中的订单
 */
public class PaymentItem {
}
