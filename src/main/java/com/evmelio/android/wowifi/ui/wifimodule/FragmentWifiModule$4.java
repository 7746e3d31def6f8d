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
			String chosen = "";
			for(int i=0;i<owner.woWifiItems.size();i++){
				for(int j=1;j<owner.woWifiItems.size();j++){
					if(owner.woWifiItems.get(i).getLevel() > owner.woWifiItems.get(j).getLevel()){
						chosen = owner.woWifiItems.get(i).getSsid();
					}else{
						chosen = owner.woWifiItems.get(j).getSsid();
					}
				}
			}
			
			WifiConfiguration config = 
					owner.wifiHelper.getConfiguration(chosen);
			new ConnectThread(this, config, chosen).start();
		}
	}
}
