/*
 * Reacts to edits of the phone field in ActivitySelectVideoPackage. It hides the product and
 * package views, shows the cancel button only while there is text, and queries offers once a valid
 * number is typed.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;

class VideoPackagePhoneWatcher implements TextWatcher {

    final ActivitySelectVideoPackage activity;

    VideoPackagePhoneWatcher(ActivitySelectVideoPackage activity) {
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
        // Reads the field itself, trimmed, rather than the Editable passed in.
        String mobile = activity.phoneEditText.getText().toString().trim();
        activity.productView.setVisibility(View.GONE);
        this.activity.packageView.setVisibility(View.GONE);

        if (mobile.length() == 0)
        {
            activity.cancelButton.setVisibility(View.GONE);
        }
        else
        {
            activity.cancelButton.setVisibility(View.VISIBLE);
        }

        // Any length of 11 or more counts, so every further edit past 11 characters again clears
        // the selection and either re-queries or shows the invalid-number toast.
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
