/*
 * Handles the cancel button of the password dialog by closing that dialog through the owning
 * fragment.
 */
package com.evmelio.android.wowifi.ui.wifimodule;

import android.view.View;

class FragmentWifiModule$6 implements View.OnClickListener {
	final FragmentWifiModule owner;

	FragmentWifiModule$6(FragmentWifiModule wifimodule) {
		owner = wifimodule;
	}

	@Override
	public void onClick(View v) {

		owner.passwordDialog.closeDialog();
	}

}
