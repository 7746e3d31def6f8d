/*
 * Handles the connect button of the password dialog: it reads the typed password and builds a
 * configuration whose security type comes from the network's capabilities string. It then asks
 * WifiHelper to connect and closes the dialog. An empty entry shows a hint toast and leaves the
 * dialog open.
 */
package com.evmelio.android.wowifi.ui.wifimodule;

import android.view.View;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.util.WifiConstants;

class FragmentWifiModule$5 implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		String pwd = owner.passwordDialog.getInputText().trim();
		if(pwd!=null && !pwd.equals("")){
			// WPA2-PSK is tested first, so a capabilities string that lists both WPA-PSK and
			// WPA2-PSK connects as WPA2. If no tag matches, no connection is attempted, but the
			// dialog still closes.
			if(capabilities.contains("WPA2-PSK")){
				owner.wifiHelper.connect(
						owner.wifiHelper.createConfiguration(selectedSsid, pwd, 
						WifiConstants.SecurityType.TYPE_WPA2_PSK));
			}else if(capabilities.contains("WPA-PSK")){
				owner.wifiHelper.connect(
						owner.wifiHelper.createConfiguration(selectedSsid, pwd, 
						WifiConstants.SecurityType.TYPE_WPA_PSK));
			}else if(capabilities.contains("WPA-EAP")){
				owner.wifiHelper.connect(
						owner.wifiHelper.createConfiguration(selectedSsid, pwd, 
						WifiConstants.SecurityType.TYPE_WPA_EAP));
			}else if(capabilities.contains("WEP")){
				owner.wifiHelper.connect(
						owner.wifiHelper.createConfiguration(selectedSsid, pwd, 
						WifiConstants.SecurityType.TYPE_WEP));
			}
			
			owner.passwordDialog.dismiss();
		}else{
			Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.dialog_edittext_hint_input_password_default), Toast.LENGTH_SHORT).show();
		}
	}

	final FragmentWifiModule owner;
	private final String capabilities;
	private final String selectedSsid;

	FragmentWifiModule$5(FragmentWifiModule wifimodule, String capabilities, String ssid) {
		owner = wifimodule;
		this.capabilities = capabilities;
		selectedSsid = ssid;
	}
}
