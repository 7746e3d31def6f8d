/*
 * Shows a video web page that needs a token. Each resume refreshes the title bar's network
 * indicator and, if a network is up, asks baseHttpVisit for a token under action code 9999 and
 * resumes the web view. visitSuccess builds the page URL from the token and custCode and loads it;
 * token failures, load errors and a missing network swap the web view for an error layout whose
 * button retries. Replies under action code 0 carry a notice shown in a SystemMsgDialog.
 */
package com.evmelio.android.wowifi.ui.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.bean.TokenVisitBean;
import com.evmelio.android.wowifi.ui.main.http.bean.TokenBean;
import com.evmelio.android.wowifi.ui.my.bean.NoticeBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.MProgressWebView;
import com.evmelio.android.wowifi.widget.xdialog.SystemMsgDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideo extends BaseFragment implements MProgressWebView.WebLoadFinishListener{
	
	private MProgressWebView webView;
	private View rootView;

	private LinearLayout errorLayout;
	private Button refreshButton;

	private String url;

	private SystemMsgDialog noticeDialog;

	private ImageView wifiStateIcon;
	private Button wifiNetTypeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("WoWifi","FragmentVideo OnCreateView().");
		// Views are inflated and wired once; later calls return the cached rootView, so the fields
		// set in initViews stay valid.
		if (null == rootView){
			rootView = inflater.inflate(R.layout.fragment_video, container,false);
			initViews();
		}	
		return rootView;
	}

	private void initViews(){
		wifiStateIcon = (ImageView)rootView.findViewById(R.id.img_titel_wifi_state);
		wifiNetTypeButton = (Button)rootView.findViewById(R.id.btn_wifi_net_type);

		webView = (MProgressWebView)rootView.findViewById(R.id.fragment_video_webview);
		webView.setWebLoadFinishListener(this);

		errorLayout = (LinearLayout)rootView.findViewById(R.id.ll_web_view_err);
		refreshButton = (Button)rootView.findViewById(R.id.bt_refresh_webview);
		refreshButton.setOnClickListener(this);
	}

	private void requestVideoToken(){
		TokenBean tokenBean = new TokenBean();
		tokenBean.userIp = DeviceUtil.getIpAddress(getContext());
		tokenBean.custCode = PreferenceHelper.getString(getContext(), "custCode");
		// 9999 is the action code visitSuccess and visitError match to recognise this reply.
		baseHttpVisit.sendRequestWithVnoCode("getToken", tokenBean, -1, 9999, true);
	}

	private void refreshPage(){
		// Offline, no token is requested and the error layout replaces the web view; online, the
		// view's flag is reset and it is resumed with onResume, or with resumeTimers when
		// hasHoneycomb is false.
		if (DeviceUtil.isNetworkAvailable(getContext())){
			requestVideoToken();
			webView.setIsGotoNewActivity(false);
  			if (DeviceUtil.hasHoneycomb()) {
  				webView.onResume();
  			}else {
  				webView.resumeTimers();
  			}
		}else{
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateWifiState();
		// Visibility is reset first so an earlier error screen is cleared; refreshPage hides the
		// web view again if still offline.
		webView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		refreshPage();
	}

	@Override
	public void onPause() {
		super.onPause();
		String pageName = "FragmentVideo:"+(url == null ? null : url.split("\\?")[0]);
		com.umeng.a.g.b(pageName);
		com.umeng.a.g.a(getContext());
		webView.setIsGotoNewActivity(false);
		if (DeviceUtil.hasHoneycomb()) {
			webView.onPause();
		}else {
			webView.pauseTimers();
		}
	}


	public void updateWifiState() {
		// With no network the fail icon shows and the button stays enabled; on WIFI the icon
		// follows the authProcess preference and the button shows the SSID; on MOBILE the mobile
		// icon shows. Any other type leaves both views unchanged.
		if (!DeviceUtil.isNetworkAvailable(getContext())) {
			wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_fail);
			wifiNetTypeButton.setText("WIFI未开启");
			wifiNetTypeButton.setEnabled(true);
		} else {
			String ntype = DeviceUtil.getNetworkType(getContext());
			if ("WIFI".equals(ntype)) {
				if (PreferenceHelper.getBoolean(getContext(),"authProcess")){
					wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_sucess);
				}else{
					wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_fail);
				}
				wifiNetTypeButton.setText(getConnectedSsid());
				wifiNetTypeButton.setEnabled(false);
			} else if ("MOBILE".equals(ntype)) {
				wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_mobile);
				wifiNetTypeButton.setText("移动数据上网中");
				wifiNetTypeButton.setEnabled(false);
			}
		}
	} 

	/**
	 * 页面刷新完成
	 */
	@Override
	public void LoadFinish(WebView view) {
		// Set only once a page finishes; refreshPage and onPause clear it again.
		webView.setIsGotoNewActivity(true);
	}

	/**
	 * 页面刷新错误
	 */
	@Override
	public void LoadError(View v) {
		// Only errors from the video web view switch to the error layout.
		switch (v.getId()) {
		case R.id.fragment_video_webview:
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 当切换为全屏视频的时候
	 */
	@Override
	public void showVideoFullView(View view) {
		
	}

	/**
	 * 当切换为非全屏视频的时候
	 */
	@Override
	public void hideVideoFullView(View view) {
		
	}

	@Override
	public void isVideo() {

	}
	
	@Override
	public void onDestroy() {
		// Each is null-checked because the web view exists only after onCreateView and the dialog
		// only after a notice arrives.
		if (webView != null) {
			webView.destroy();
		}
		if (noticeDialog != null) {
			noticeDialog.dismissDialog();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_refresh_webview:
			errorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			refreshPage();
			break;

		default:
			break;
		}
	}

	@Override
	public void visitSuccess(String result, int... action) {
		try {
			JSONObject jsonObject;
			switch (action[0]) {
				case 9999:
					TokenVisitBean tokenVisitBean = JsonUtils.fromJson(result, TokenVisitBean.class);
					url = "http://video.provider.example";
					if (!TextUtils.isEmpty(tokenVisitBean.body.token) && !TextUtils.isEmpty(PreferenceHelper.getString(getContext(), "custCode"))){
						url = String.format(url + "/?dop_origin_sp=PAYTEST&dop_origin_id=%s&dop_origin_key=%s",
								PreferenceHelper.getString(getContext(), "custCode"), tokenVisitBean.body.token);
					}
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(url);
					// 不在日志中输出带token的参数
					Log.i("FragmentVideo", "url----> " + url.split("\\?")[0]);

					// Uses the same query-free page name that onPause builds.
					com.umeng.a.g.a("FragmentVideo:"+url.split("\\?")[0]);
					com.umeng.a.g.b(getContext());
					break;
				case 0:
					jsonObject= new JSONObject(result);
					// A body that serialises to {} means there is no notice, so no dialog is made.
					if (jsonObject.has("body") && "{}".equals(jsonObject.getString("body"))){
						break;
					}
					NoticeBean noticeBean = new com.google.gson.Gson().fromJson(result, NoticeBean.class);
					// The dialog opens only when head.retflag is 0; a later notice replaces the
					// field, so onDestroy dismisses only the latest.
					if ("0".equals(noticeBean.head.retflag)){
						noticeDialog = new SystemMsgDialog(getContext(), noticeBean.body);
						noticeDialog.showDialog();
					}
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			visitError(action);
		}
	}

	@Override
	public void visitError(int... action) {
		// Only the token request has an error screen; other codes are ignored.
		switch (action[0]){
			case 9999:
				webView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

}
