/*
 * Holds an award's name, description, amount and remark as strings, with a getter and setter for
 * each. The amount is kept as text, so callers must parse it before doing arithmetic. Every field
 * has an initial value, so the getters on a new object do not return null.
 */
package com.evmelio.android.wowifi.ui.find.bean;

public class ShakeAwardInfo {
    String name = "";        //名称
    String description = ""; //描述
    String amount = "";      //金额
    String remark = "";

    public String getName() { return name; }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() { return amount; }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
