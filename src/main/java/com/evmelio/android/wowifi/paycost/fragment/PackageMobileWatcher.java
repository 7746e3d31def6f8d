/*
 * On each change to PackageFragment's mobile field, afterTextChanged stores the trimmed text in
 * rechargeMobile and hides productLayout. It also clears selectedView and selectedPackage, then
 * calls queryOffers for any non-empty text. At 11 or more characters it also shows a toast when
 * CommonUtils.isMobileNumber rejects the number; queryOffers has already been called by that
 * point.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;

class PackageMobileWatcher implements TextWatcher {

    PackageMobileWatcher(PackageFragment fragment){
        this.fragment=fragment;
    }
    final PackageFragment fragment;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
     fragment.rechargeMobile=fragment.mobileInput.getText().toString().trim();
     fragment.productLayout.setVisibility(View.GONE);
     fragment.selectedView=null;
     fragment.selectedPackage=null;
     if(fragment.rechargeMobile.length()!=0){
         fragment.queryOffers();
     }
     if(fragment.rechargeMobile.length()>=11){
         if(!CommonUtils.isMobileNumber(fragment.rechargeMobile)){
             ToastUtil.showToast(fragment.context, "请输入正确的手机号码");
         }
     }
    }

}
