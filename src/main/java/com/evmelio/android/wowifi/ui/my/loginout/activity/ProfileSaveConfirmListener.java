/*
 * Runs after the user confirms saving: it closes the dialog and starts uploadAvatar, which uploads
 * a cropped avatar first or saves the profile directly.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.view.View;

class ProfileSaveConfirmListener implements View.OnClickListener {
   final ActivityPersonalProfile profile;

   ProfileSaveConfirmListener(ActivityPersonalProfile profile) {
      this.profile = profile;
   }

   public void onClick(View v) {
      this.profile.confirmDialog.dismiss();
      this.profile.uploadAvatar();
   }
}
