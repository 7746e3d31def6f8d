/*
 * Serializable response shape whose head carries retflag and reason; the subclasses add their own
 * body.
 */
package com.evmelio.android.wowifi.ui.main.bean;

import java.io.Serializable;

public class HeadBean implements Serializable{

    public HeadDataBean head = new HeadDataBean();
    public class HeadDataBean implements Serializable {
        public String retflag;
        public String reason;
    }

}
