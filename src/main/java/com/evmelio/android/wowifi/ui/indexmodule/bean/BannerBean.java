/*
 * Carries one banner entry as five String values and one int value, each reachable both as a
 * public field and through a getter/setter pair, and is Serializable so an instance can be written
 * and restored with Java object serialization.
 */
package com.evmelio.android.wowifi.ui.indexmodule.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
    /**
     * Fixed stream version; changing it makes instances serialized under 1L fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String new_lianjie;
    public String new_tupian;
    public String new_productName;
    public String new_weizhi;
    public String new_chanpinfenleiName;
    /**
     * The only non-String value; it stays 0 until set, while each String field stays null until
     * set.
     */
    public int local_tupian;

    public  BannerBean(){
        super();
    }

    public String getNew_lianjie() {
        return new_lianjie;
    }

    public void setNew_lianjie(String new_lianjie) {
        this.new_lianjie = new_lianjie;
    }

    public String getNew_tupian() {
        return new_tupian;
    }

    public void setNew_tupian(String new_tupian) {
        this.new_tupian = new_tupian;
    }

    public String getNew_productName() {
        return new_productName;
    }

    public void setNew_productName(String new_productName) {
        this.new_productName = new_productName;
    }

    public String getNew_weizhi() {
        return new_weizhi;
    }

    public void setNew_weizhi(String new_weizhi) {
        this.new_weizhi = new_weizhi;
    }

    public String getNew_chanpinfenleiName() {
        return new_chanpinfenleiName;
    }

    public void setNew_chanpinfenleiName(String new_chanpinfenleiName) {
        this.new_chanpinfenleiName = new_chanpinfenleiName;
    }

    public int getLocal_tupian() {
        return local_tupian;
    }

    public void setLocal_tupian(int local_tupian) {
        this.local_tupian = local_tupian;
    }
}
