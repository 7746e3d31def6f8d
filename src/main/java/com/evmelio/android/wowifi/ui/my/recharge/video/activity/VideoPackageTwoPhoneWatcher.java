/*
 * Watches mobileInput of ActivitySelectVideoPackageTwo. Every edit hides the product view, and at
 * 11 or more characters the watcher clears the selected offer and either queries offers or warns
 * of an invalid number.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;

class VideoPackageTwoPhoneWatcher implements TextWatcher {

    final ActivitySelectVideoPackageTwo activity;

    VideoPackageTwoPhoneWatcher(ActivitySelectVideoPackageTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable e) {
        String mobile = this.activity.mobileInput.getText().toString().trim();
        this.activity.productView.setVisibility(View.GONE);

        if (mobile.length() == 0)
        {

        }

        // Each edit beyond 11 characters repeats this, so a query runs for every valid text the
        // field holds at that length.
        if (mobile.length() >= 11) {
            activity.selectedView = null; // Clear the last selected package effect
            activity.selectedOffer = null;

            if (CommonUtils.isMobileNumber(mobile)) {
                activity.queryOffers();
            } else {
                ToastUtil.showToast(activity.context, "请输入正确的手机号码");
            }
        }
    }
}
