/*
 * Receives the user-data lookup started by fetchPlatformInfo. On status 200 with data, it passes
 * that data to the manager's loginCallback for the WEIXIN, SINA and QQ platforms; other platforms
 * get no callback.
 */
package com.evmelio.android.wowifi.util;

import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UserDataListener implements SocializeListeners.UMDataListener {

	final SocialShareManager manager;
	final SHARE_MEDIA platform;

	UserDataListener(SocialShareManager manager , SHARE_MEDIA platform) {
		this.manager = manager;
		this.platform = platform;
	}

	@Override
	public void a(int code, Map<String, Object> data) {
		// The platform tested below is the one captured at construction; a null map or a non-200
		// code shows a toast that includes the code.
		if (code == 200 && data != null) {

			if (platform == SHARE_MEDIA.WEIXIN) {
				if (manager.loginCallback != null) {
					manager.loginCallback.onLoginSuccess(data);
				}
			}
			
			if (platform == SHARE_MEDIA.SINA) {
				if (manager.loginCallback != null) {
					manager.loginCallback.onLoginSuccess(data);
				}
			}
			
			if (platform == SHARE_MEDIA.QQ) {
				if (manager.loginCallback != null) {
					manager.loginCallback.onLoginSuccess(data);
				}
			}
			
		} else {
			Toast.makeText(manager.context, "发生错误：" + code, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void a() {
		
		// Closes a dialog left showing, for example one from AuthResultListener, before replacing
		// the shared field.
		if (manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
			manager.loadingDialog.dismiss();
		}
		
		manager.loadingDialog = new LoadingDialog(manager.context,manager.context.getString(R.string.being_loading));
		manager.loadingDialog.setCancelable(true);
		manager.loadingDialog.show();
	}

}
