/*
 * Response bean extending HeadBeanNew with a list of items, each holding code, title and price;
 * the list starts empty, not null.
 */
package com.evmelio.android.wowifi.paycost.model;

import com.evmelio.android.wowifi.ui.main.bean.HeadBeanNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayCostListBean extends HeadBeanNew {
    public List<Item> items = new ArrayList<>();

    public class Item implements Serializable {
        public String code;
        public String title;
        public String price;
    }
}
