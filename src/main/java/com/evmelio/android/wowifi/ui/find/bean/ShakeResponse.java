/*
 * Response body for the list of shake prize records, built on the shared header bean. The records
 * list starts non-null, and each Record carries the fields that RecordAdapter shows in a row.
 */
package com.evmelio.android.wowifi.ui.find.bean;

import com.evmelio.android.wowifi.ui.main.bean.HeadBeanNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShakeResponse extends HeadBeanNew{
    public List<Record> records = new ArrayList<>();


    public class Record implements Serializable {
        public String amount;
        public String phone;
        public String prizeName;
        /**
         * The value 10 makes RecordAdapter show the amount; any other value makes it show
         * prizeName.
         */
        public int type;
    }
}
