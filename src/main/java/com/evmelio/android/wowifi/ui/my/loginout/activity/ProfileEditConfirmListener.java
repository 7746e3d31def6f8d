/*
 * Validates the text from the activity's shared input dialog for the field given by type, stores
 * it in the matching in-memory field, then closes the dialog and redraws. It saves nothing;
 * persisting happens only through the Save button.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.text.TextUtils;
import android.view.View;

import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.ToastUtil;

class ProfileEditConfirmListener implements View.OnClickListener {
   final ActivityPersonalProfile profile;
   final int type;

   ProfileEditConfirmListener(ActivityPersonalProfile profile, int type) {
      this.profile = profile;
      this.type = type;
   }

   public void onClick(View v) {
      // Computed once for every type, though only nickname, address and real name (0–2) reject
      // special characters.
      boolean isSpecial = DeviceUtil.containsSpecialChar(this.profile.inputDialog.getInputText());
      switch(this.type) {
      case 0:
         if(isSpecial) {
            ToastUtil.showToast(this.profile.context, "输入的内容不能含有特殊符号");
            return;
         }

         this.profile.nickName = this.profile.inputDialog.getInputText();
         break;
      case 1:
         if(isSpecial) {
            ToastUtil.showToast(this.profile.context, "输入的内容不能含有特殊符号");
            return;
         }

         this.profile.address = this.profile.inputDialog.getInputText();
         break;
      case 2:
         if(isSpecial) {
            ToastUtil.showToast(this.profile.context, "输入的内容不能含有特殊符号");
            return;
         }

         this.profile.realName = this.profile.inputDialog.getInputText();
         break;
      case 3:
         // An empty email is accepted, which clears the field; only non-empty text must pass the
         // email check.
         if(!TextUtils.isEmpty(this.profile.inputDialog.getInputText()) && !DeviceUtil.isEmail(this.profile.inputDialog.getInputText())) {
            ToastUtil.showToast(this.profile.context, "请输入正确的邮箱");
            return;
         }

         this.profile.email = this.profile.inputDialog.getInputText();
         break;
      case 4:
         // The phone has no empty-input exception; all text must pass isMobileNumber.
         if(!CommonUtils.isMobileNumber(this.profile.inputDialog.getInputText())) {
            ToastUtil.showToast(this.profile.context, "请输入正确的手机号码");
            return;
         }

         this.profile.tel = this.profile.inputDialog.getInputText();
      }

      // Reached only on valid input; each failure returns early and leaves the dialog open for
      // correction.
      this.profile.inputDialog.dismissDialog();
      ActivityPersonalProfile.refreshProfile(this.profile, false);
   }
}
