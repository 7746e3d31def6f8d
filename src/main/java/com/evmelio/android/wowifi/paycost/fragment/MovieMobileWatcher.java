/*
 * Resets MovieFragment's offer selection whenever its mobile field changes. afterTextChanged hides
 * the product and package layouts and drops selectedView and selectedOffer, so a choice made for
 * one number is not carried over to another. The cancel button is visible only while the trimmed
 * text is non-empty. Once the text reaches 11 or more characters, a toast appears if
 * CommonUtils.isMobileNumber rejects it.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;

class MovieMobileWatcher implements TextWatcher {

    MovieMobileWatcher(MovieFragment fragment){
        this.fragment=fragment;
    }
    final MovieFragment fragment;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
     String mobile=fragment.mobileEdit.getText().toString().trim();
     fragment.productViewLayout.setVisibility(View.GONE);
     fragment.packageViewLayout.setVisibility(View.GONE);
     fragment.selectedView=null;
     fragment.selectedOffer=null;
     if(mobile.length()==0){
         fragment.cancelButton.setVisibility(View.GONE);
     } else {
         fragment.cancelButton.setVisibility(View.VISIBLE);
     }
     if(mobile.length()>=11){
         if(!CommonUtils.isMobileNumber(mobile)){
             ToastUtil.showToast(fragment.context, "请输入正确的手机号码");
         }
     }
        
        
    }

}
