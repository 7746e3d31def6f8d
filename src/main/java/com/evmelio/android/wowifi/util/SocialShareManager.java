/*
 * Wraps the Umeng social service for third-party login and sharing. initLoginService or
 * initShareService must run first, since every other service call uses the socialService it sets.
 * The context must be an Activity, because configurePlatforms and logout cast it. Login flows from
 * authorize to AuthResultListener, then to fetchPlatformInfo, UserDataListener and loginCallback,
 * with both listeners reading and replacing the package-private loadingDialog. Share results
 * arrive through the SnsPostListener method a(SHARE_MEDIA, int, SocializeEntity), which maps
 * success to a platform code for platformCallback.
 */
package com.evmelio.android.wowifi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

public class SocialShareManager implements SocializeListeners.SnsPostListener {

	/**
	 * Package-private so the listener classes can use it for dialogs and toasts.
	 */
	Context context;
	private UMSocialService socialService;

	/**
	 * Shared with AuthResultListener and UserDataListener, which each replace it with a new
	 * dialog; null until one of them does.
	 */
	com.evmelio.android.wowifi.widget.xdialog.LoadingDialog loadingDialog;

	private ShareCallback platformCallback;

	public void setPlatformCallback(ShareCallback cb) {
		platformCallback = cb;
	}

	/**
	 * Read directly by UserDataListener; while it is null, login results are dropped.
	 */
	LoginCallback loginCallback;

	public void setLoginCallback(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public UMSocialService getSocialService() {
		return this.socialService;
	}

	public SocialShareManager(Context context) {
		this.context = context;
	}

	public void initLoginService() {
		socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
		configurePlatforms(false);
	}

	public void initShareService() {
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		socialService.c().a(
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA);
		configurePlatforms(true);
	}

	/**
	 * The extra handlers built when the flag is true come only from initShareService; the login
	 * path passes false.
	 */
	private void configurePlatforms(boolean enableBindPlatfrom) {

		com.umeng.socialize.sso.j loginSsoHandler = new com.umeng.socialize.sso.j(
				(Activity) context, "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
		loginSsoHandler.i();

		// wechat config
		UMWXHandler wxHandler = new UMWXHandler(context,
				"WEIXIN_APP_ID_PLACEHOLDER",
				"WEIXIN_APP_SECRET_PLACEHOLDER");
		wxHandler.i();

		socialService.c().a(
				new com.umeng.socialize.sso.h());

		if (enableBindPlatfrom) {
			com.umeng.socialize.sso.a_2 shareSsoHandler = new com.umeng.socialize.sso.a_2(
					(Activity) context, "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
			shareSsoHandler.i();
			UMWXHandler circleHandler = new UMWXHandler(context,
					"WEIXIN_APP_ID_PLACEHOLDER",
					"WEIXIN_APP_SECRET_PLACEHOLDER");
			circleHandler.d(true);
			circleHandler.i();
		}

	}

	public void authorize(SHARE_MEDIA p) {
		// Each call gets a new listener bound to this manager and the requested platform.
		socialService.a(context, p, new AuthResultListener(this , p));
	}

	final void fetchPlatformInfo(SHARE_MEDIA p) {
		socialService.a(context, p,
				new UserDataListener(this , p));
	}

	public void logout() {
		socialService.c().a();
		
		socialService.c().b(this);
		socialService.a((Activity) context, false);
	}

	public interface LoginCallback {
		public void onLoginSuccess(Map<String , Object> userData);
		public void onLoginCancelled(Map<String , Object> userData);
		public void onUserInfoReceived(Map<String , Object> userInfo);
	}
	
	public interface ShareCallback {
		public void onShareSuccess(int platformCode);
	}

	public void shareToPlatforms(Bitmap bmp,String title,String content,String targetUrl){

		// One UMImage is reused for every platform's content object; each gets title, content,
		// targetUrl and image, except the circle object, which receives title in place of content.
		UMImage uMImage = new UMImage(context, bmp);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.d(title);
		circleMedia.a(title);
		circleMedia.b(targetUrl);
		circleMedia.a(uMImage);
		socialService.a(circleMedia);


		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.d(title);
		weixinContent.a(content);
		weixinContent.b(targetUrl);
		weixinContent.a((UMediaObject) uMImage);
		socialService.a(weixinContent);

		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.d(title);
		sinaShareContent.a(content);
		sinaShareContent.b(targetUrl);
		sinaShareContent.a((UMediaObject) uMImage);

		socialService.a(sinaShareContent);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.d(title);
		qzone.b(targetUrl);
		qzone.a(content);
		qzone.a((UMediaObject) uMImage);

		socialService.a(qzone);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.d(title);
		qqShareContent.a(content);
		qqShareContent.a((UMediaObject) uMImage);
		qqShareContent.b(targetUrl);
		socialService.a(qqShareContent);

	}

	@Override
	public void f() {

	}

	public void dismissLoading() {
		// Does nothing when no listener has created a dialog yet.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	@Override
	public void a(SHARE_MEDIA p, int i, SocializeEntity socializeEntity) {
			switch (i) {

			// Status 200 maps to a platform code: QZONE is 2, SINA is 3, and anything else, such
			// as WEIXIN, is 1; any other status shows a toast instead.
			case 200:
				int code = 1;
				if (p == SHARE_MEDIA.QZONE) {
					code = 2;
				}else if (p == SHARE_MEDIA.SINA) {
					code = 3;
				}
				if (platformCallback != null) {
					platformCallback.onShareSuccess(code);
				}
				break;
			default:
				ToastUtil.showToast(context, "分享失败");
				break;
			}


	}

}
