/*
 * Response bean extending HeadBeanNew with one detail record of code, title, price and remark,
 * created empty so detail is non-null after construction.
 */
package com.evmelio.android.wowifi.paycost.model;

import com.evmelio.android.wowifi.ui.main.bean.HeadBeanNew;

import java.io.Serializable;

public class PayCostDetailBean extends HeadBeanNew {
    public Detail detail = new Detail();

    public class Detail implements Serializable {
        public String code;
        public String title;
        public String price;
        public String remark;
    }
}
