/*
 * Holds one phone-credit or data order row as string fields, including business type, data range
 * and package, in a non-static inner class.
 */
package com.evmelio.android.wowifi.paycost.model;

/**
 * 话费/流量订单记录
 */
public class PhoneAndTrafficOrders {

    public class OrderItem {
        public String phone;
        public String createDate;
        public String businessType;
        public String dataRange;
        public String status;
        public String thdType;
        public String amount;
        public String dataPackage;
        public String voiceAmount;
    }
}
