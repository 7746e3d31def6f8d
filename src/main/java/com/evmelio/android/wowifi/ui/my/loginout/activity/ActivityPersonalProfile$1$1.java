package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.view.View;

class ActivityPersonalProfile$1$1 implements View.OnClickListener {
   final ActivityPersonalProfile$1 outer;

   ActivityPersonalProfile$1$1(ActivityPersonalProfile$1 outer) {
      this.outer = outer;
   }

   public void onClick(View v) {
      // The dialog is dismissed before finishing so that it does not outlive the activity's
      // window.
      this.outer.profile.confirmDialog.dismiss();
      this.outer.profile.finish();
   }
}
