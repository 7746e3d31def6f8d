/*
 * Holds one subscribed package row, with name, dates, status and price, all as strings.
 */
package com.evmelio.android.wowifi.ui.my.mypackage.model;

/**
 * 我的套餐记录
 */
public class MyPackageRecord {

    public class PackageInfo2 {
        public String offerName;
        public String createDate;
        public String expDate;
        public String status;
        public String price;
    }
}
