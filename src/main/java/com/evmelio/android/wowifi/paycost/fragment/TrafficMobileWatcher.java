/*
 * On each change to the static TrafficFragment.etMobile, afterTextChanged stores the trimmed text
 * in the static phoneText field and hides productLayout. It also clears selectedView and
 * selectedPackage, then calls queryPackages for non-empty text. At 11 or more characters, an
 * invalid number raises a toast, while a valid one calls queryPackages again. queryPackages itself
 * sends a request only for exactly 11 characters.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;

class TrafficMobileWatcher implements TextWatcher {

    TrafficMobileWatcher(TrafficFragment fragment){
        this.fragment=fragment;
    }
    final TrafficFragment fragment;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
     TrafficFragment.phoneText=TrafficFragment.etMobile.getText().toString().trim();
     fragment.productLayout.setVisibility(View.GONE);
     fragment.selectedView=null;
     fragment.selectedPackage=null;
     if(TrafficFragment.phoneText.length()!=0){
         fragment.queryPackages();
     }
     if(TrafficFragment.phoneText.length()>=11){
         if(!CommonUtils.isMobileNumber(TrafficFragment.phoneText)){
             ToastUtil.showToast(fragment.context, "请输入正确的手机号码");
         }else{
             fragment.queryPackages();
         }
     }
    }

}
