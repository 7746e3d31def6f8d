/*
 * Drives the loading dialog around a platform authorization for SocialShareManager, writing and
 * dismissing the manager's shared loadingDialog field. On a Bundle result it hands off to
 * fetchPlatformInfo, so the user-data lookup starts for the platform captured at construction.
 */
package com.evmelio.android.wowifi.util;

import android.os.Bundle;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AuthResultListener implements SocializeListeners.UMAuthListener {
	
	final SocialShareManager manager;
	final SHARE_MEDIA platform;

	AuthResultListener(SocialShareManager manager , SHARE_MEDIA platform) {
		this.manager = manager;
		this.platform = platform;
	}

	@Override
	public void a(SHARE_MEDIA platform) {
		
		// Any dialog still showing is closed before the field is overwritten, so the old one is
		// not left on screen without a reference.
		if (manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
			manager.loadingDialog.dismiss();
		}
		
		manager.loadingDialog = new LoadingDialog(manager.context,manager.context.getString(R.string.being_loading));
		manager.loadingDialog.setCancelable(true);
		manager.loadingDialog.show();
	}

	@Override
	public void a(com.umeng.socialize.a.a_2 error, SHARE_MEDIA p) {
		Toast.makeText(manager.context, "授权失败", Toast.LENGTH_SHORT).show();
		manager.loadingDialog.dismiss();
	}

	@Override
	public void a(Bundle values, SHARE_MEDIA p) {

		manager.loadingDialog.dismiss();
		// Uses the platform stored at construction, not the callback's p argument.
		manager.fetchPlatformInfo(platform);
	}

	@Override
	public void b(SHARE_MEDIA p) {
		manager.loadingDialog.dismiss();
		Toast.makeText(manager.context, "操作取消", Toast.LENGTH_SHORT).show();
	}
}
