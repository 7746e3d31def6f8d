/*
 * Handles the confirm button of the login hint dialog: it dismisses the dialog through the owning
 * fragment, then starts ActivityLogin from the fragment's activity.
 */
package com.evmelio.android.wowifi.ui.wifimodule;

import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.ui.personalmodule.ActivityLogin;

class FragmentWifiModule$3 implements View.OnClickListener{
	final FragmentWifiModule owner;

	FragmentWifiModule$3(FragmentWifiModule fragmentwifimodule){
		owner = fragmentwifimodule;
	}

	@Override
	public void onClick(View v) {
		owner.loginHintDialog.dismissDialog();
		owner.startActivity(new Intent(owner.getActivity(),ActivityLogin.class));
	}
}
