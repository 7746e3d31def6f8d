/*
 * Runs the ad SDK setup calls in the constructor and registers an AdConfigListener for showAdKey.
 * showAd then calls the controller only while adEnabled is true. The flag starts true, so ads are
 * shown until a listener callback clears it.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.content.Context;

import com.evmelio.android.wowifi.util.PreferenceHelper;

public class AdManager {
	private aa.oo.pp.b_2 adSdk;
	private aa.oo.pp.os.d_2 adController;
	private Context context;
	
	boolean adEnabled = true;
	String showAdKey = "isShowAd";
	
	public AdManager(Context context) {
		this.context = context;
		
		aa.oo.pp.b_2.c(false);
		aa.oo.pp.b_2.b(false);
		
		adSdk = aa.oo.pp.b_2.a(context);
		adSdk.a(false);
		adSdk.a("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		
		adController = aa.oo.pp.os.d_2.a(context);
		aa.oo.pp.os.d_2.a(true);
		adController.b(PreferenceHelper.getString2(context, "appUserId"));
		adController.a();
		
		registerListener();
	}

	/**
	 * 注册参数监听
	 */
	private void registerListener() {
		adSdk.a(showAdKey, new AdConfigListener(this));
	}

	/**
	 * 展示广告
	 */
	public void showAd() {
		if (adEnabled)
			adController.f();
	}
	
	
	

}
