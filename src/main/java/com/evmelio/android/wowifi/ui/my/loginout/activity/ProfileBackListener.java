/*
 * Handles the title-bar back button: it asks for confirmation when isChanged reports unsaved edits
 * and otherwise closes the activity at once.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.view.View;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

class ProfileBackListener implements View.OnClickListener {
   final ActivityPersonalProfile profile;

   ProfileBackListener(ActivityPersonalProfile profile) {
      this.profile = profile;
   }

   public void onClick(View v) {
      // isChanged may set the activity's sticky changed flag as a side effect, so the confirmation
      // keeps appearing until a save succeeds.
      if(this.profile.isChanged()) {
         // The new dialog replaces confirmDialog, so the dismiss call in
         // ProfileBackDiscardListener acts on this instance.
         this.profile.confirmDialog = new DefaultDialog(this.profile, R.style.XDialog, "你有未保存信息，确定要退出吗？", "", new ProfileBackDiscardListener(this), "取消", null);
         this.profile.confirmDialog.show();
      } else {
         this.profile.finish();
      }

   }
}
