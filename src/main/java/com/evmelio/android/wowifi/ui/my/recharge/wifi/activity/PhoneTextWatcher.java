/*
 * Reacts to edits in the recharge screen's phone field by reading and updating fields of
 * ActivitySelectRechargePackage directly. Each change hides the product layout and shows the clear
 * button only while the field holds text. Once the trimmed text reaches 11 characters, the current
 * package selection is cleared. Then either a toast reports an invalid number or the activity is
 * asked for order offers.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;

class PhoneTextWatcher implements TextWatcher {
    final ActivitySelectRechargePackage activity;

    PhoneTextWatcher(ActivitySelectRechargePackage activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = activity.mobileEdit.getText().toString().trim();
        activity.productLayout.setVisibility(View.GONE);
        if (phone.length() == 0)
            activity.cancelButton.setVisibility(View.GONE);
        else
            activity.cancelButton.setVisibility(View.VISIBLE);
        // Longer input also gets past this check, and isMobileNumber alone decides whether offers
        // are requested.
        if (phone.length() >= 11) {
            activity.selectedView = null;
            activity.selectedPackage = null;
            if (!CommonUtils.isMobileNumber(phone)) {
                ToastUtil.showToast(activity.context, "请输入正确的手机号码");
            } else
                //获取套餐
                activity.requestOrderOffers();
        }
    }
}
