/*
 * Confirms discarding edits after the title-bar back button; it reaches the activity through the
 * ProfileBackListener that created it.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.view.View;

class ProfileBackDiscardListener implements View.OnClickListener {
   final ProfileBackListener outer;

   ProfileBackDiscardListener(ProfileBackListener outer) {
      this.outer = outer;
   }

   public void onClick(View v) {
      this.outer.profile.confirmDialog.dismiss();
      this.outer.profile.finish();
   }
}
