/*
 * Serializable record of code, title, price and remark strings, all set by the constructor; since
 * the fields are public, they can be read and written directly as well as through the getters and
 * setters.
 */
package com.evmelio.android.wowifi.paycost.model;

import java.io.Serializable;

public class PayCostRecord implements Serializable {

    public String code;
    public String title;
    public String price;

    public String remark;

    /**
     * Arguments are stored exactly as given; null is accepted for any of them.
     */
    public PayCostRecord(String code, String title, String price, String remark) {
        this.code = code;
        this.title = title;
        this.price = price;
        this.remark = remark;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }
}
