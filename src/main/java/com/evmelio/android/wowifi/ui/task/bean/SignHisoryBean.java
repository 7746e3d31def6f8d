/*
 * Serializable sign-in history response; data starts as an empty list, so it is non-null until
 * something assigns it, and each entry holds just a date string.
 */
package com.evmelio.android.wowifi.ui.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到历史记录及用户签到Bean
 */
public class SignHisoryBean implements Serializable {  
    /** 序列化 */  
    private static final long serialVersionUID = 7046073943782393077L; 
    
    public int Code;
    public String msg;
    public List<SignHisoryData> data = new ArrayList<SignHisoryData>();
    
    public class SignHisoryData {
    	public String date;
    }
}
