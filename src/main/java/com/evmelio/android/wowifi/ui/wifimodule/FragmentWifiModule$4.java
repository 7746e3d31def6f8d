/*
 * Handles the confirm button of the connect dialog: it dismisses the dialog, turns Wi-Fi on if
 * needed and ticks the toggle, then picks the strongest entry in woWifiItems and connects to it on
 * a ConnectThread.
 */
package com.evmelio.android.wowifi.ui.wifimodule;

import android.net.wifi.WifiConfiguration;
import android.view.View;

class FragmentWifiModule$4 implements View.OnClickListener {
	final FragmentWifiModule owner;

	FragmentWifiModule$4(FragmentWifiModule wifimodule) {
		owner = wifimodule;
	}

	@Override
	public void onClick(View view) {
		owner.connectDialog.dismissDialog();
		if(!owner.wifiHelper.isWifiEnabled()){
			owner.wifiHelper.openWifi();
		}
		owner.wifiToggle.setChecked(true);
		
		if(owner.woWifiItems.size()>0){
			String chosen = owner.woWifiItems.get(0).getSsid();
			int best = 0;
			// This scan keeps the earliest item on ties, so levels -70, -55 and -55 choose index
			// 1.
			for(int i=1;i<owner.woWifiItems.size();i++){
				if(owner.woWifiItems.get(i).getLevel() > owner.woWifiItems.get(best).getLevel()){
					best = i;
					chosen = owner.woWifiItems.get(i).getSsid();
				}
			}
			
			WifiConfiguration config = 
					owner.wifiHelper.getConfiguration(chosen);
			new ConnectThread(this, config, chosen).start();
		}
	}
}
