/*
 * Closes the birthday picker and redraws from in-memory fields, so the screen shows whatever birth
 * now holds without rereading preferences.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.util.Log;
import android.view.View;

class ProfileBirthConfirmListener implements View.OnClickListener {
   final ActivityPersonalProfile profile;

   ProfileBirthConfirmListener(ActivityPersonalProfile profile) {
      this.profile = profile;
   }

   public void onClick(View v) {
      Log.i("ActivityPersonalProfile", "birth->" + this.profile.birth);
      this.profile.datePicker.dismissDialog();
      ActivityPersonalProfile.refreshProfile(this.profile, false);
   }
}
