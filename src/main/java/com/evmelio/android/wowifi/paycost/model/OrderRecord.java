/*
 * Holds one recharge order row as string fields in an inner, non-static class, which needs an
 * enclosing OrderRecord instance.
 */
package com.evmelio.android.wowifi.paycost.model;

/**
 * 充值订单记录
 */
public class OrderRecord {

    public class OrderRecordItem {
        public String mobilePhone;
        public String createDate;
        public String thdType;
        public String amount;
        public String addIntegralAmount;
        public String status;
    }
}
