/*
 * Confirms discarding edits after the hardware back key, closing the dialog opened in
 * onBackPressed and then the activity.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.view.View;

class ProfileBackKeyDiscardListener implements View.OnClickListener {
   final ActivityPersonalProfile profile;

   ProfileBackKeyDiscardListener(ActivityPersonalProfile profile) {
      this.profile = profile;
   }

   public void onClick(View v) {
      this.profile.confirmDialog.dismiss();
      this.profile.finish();
   }
}
