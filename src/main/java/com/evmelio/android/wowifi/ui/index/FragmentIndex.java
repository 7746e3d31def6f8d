/*
 * Home tab fragment that shows the current connection state in a title image and button, and loads
 * the portal index page in an MProgressWebView. On every onResume, loadIndexPage refreshes the
 * connection display and then either loads the index URL built from the stored custCode and
 * vnoCode or shows the error layout. The web view callbacks share the loadFailed flag: LoadError
 * sets it and shows the error layout, and LoadFinish reveals the web view only while it is still
 * false. The refresh button retries through the same loadIndexPage path.
 */
package com.evmelio.android.wowifi.ui.index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.evmelio.android.wowifi.util.AndroidTools;
import com.evmelio.android.wowifi.util.PreferenceUtil;
import com.evmelio.android.wowifi.widget.MProgressWebView;
import com.umeng.a.g;
import com.umeng.a.h;

/**
 * 首页 联网状态 + WebView 页面
 *
 */
public class FragmentIndex extends BaseFragment implements  MProgressWebView.WebLoadFinishListener {

	private static final String TAG = FragmentIndex.class.getSimpleName();
	
	private View rootView;
	private ImageView wifiStateImage;
	private Button wifiTypeButton;
	private MProgressWebView webView;
	
	/**
	 * Reset to false at the start of each load in loadIndexPage and set to true by LoadError, so a
	 * finished load that hit an error keeps the web view hidden.
	 */
	private boolean loadFailed;
	
	private Context context;
	/**
	 * 当前页面是否显示
	 */
	private boolean visible = true;


	/** ll_web_view_err 加载失败页面 */
	private LinearLayout errorLayout;
	
	/** 刷新按钮 */
	private Button refreshButton;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept across calls, so initViews runs once per fragment instance and
		// later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_index, container, false);
			initViews();
		}
		return rootView;
	}
	
	private void initViews() {
		context = getContext();
		wifiStateImage = (ImageView) rootView.findViewById(R.id.img_titel_wifi_state);
		wifiTypeButton = (Button) rootView.findViewById(R.id.btn_wifi_net_type);
		webView = (MProgressWebView) rootView.findViewById(R.id.index_progresswebview);
		webView.setWebLoadFinishListener(this);
		webView.setIsGotoNewActivity(true);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_web_view_err);
		errorLayout.setVisibility(View.GONE);
        refreshButton = (Button) rootView.findViewById(R.id.bt_refresh_webview);
        // The fragment is its own click handler; onClick below retries the load.
        refreshButton.setOnClickListener(this);// 点击刷新
        
		new h(getActivity(), webView, webView.getProgressChromeClient());
        // Device info is read from the context and applied once, during view setup.
        AndroidTools.applyDeviceInfo(AndroidTools.readDeviceInfo(getContext()));

		if (visible) {
		}
	}

	@Override
	public void onStop() {
		Log.i("WoWifi", "FragmentIndex onStop().");
		super.onStop();
	}
	
	/**
	 * 更新WIFI显示状态
	 */
	public void updateWifiState() {
		// With no network: failure icon, a "WIFI未开启" label, and the button left enabled, while the
		// connected states disable it. When connected through a type other than WIFI or MOBILE,
		// the icon and button keep their previous state.
		if (!AndroidTools.isNetworkAvailable(getContext())) {
			wifiStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
			wifiTypeButton.setText("WIFI未开启");
			wifiTypeButton.setEnabled(true);
		} else {
			String networkType = AndroidTools.getNetworkType(getContext());
			if ("WIFI".equals(networkType)) {
				// On WIFI the icon follows the stored "authProcess" flag: success when it is true,
				// failure otherwise.
				if (PreferenceUtil.getBoolean(getContext(), "authProcess")) {
					wifiStateImage.setImageResource(R.drawable.icon_wifi_title_sucess);
				} else {
					wifiStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
				}
				wifiTypeButton.setText(getConnectedSsid());
				wifiTypeButton.setEnabled(false);
			} else if ("MOBILE".equals(networkType)) {
				wifiStateImage.setImageResource(R.drawable.icon_wifi_title_mobile);
				wifiTypeButton.setText("移动数据上网中");
				wifiTypeButton.setEnabled(false);
			}
		}
	}
	
	public void loadIndexPage() { 
		// Network state is read once, and the display is updated before deciding whether to load.
		boolean connected = AndroidTools.isNetworkAvailable(getContext());
		updateWifiState();
		if (connected) {
			// Cleared before loading so that LoadFinish for this load shows the web view unless
			// LoadError fires first.
			loadFailed = false;
			PortalParams params = new PortalParams();
			params.deviceCode = AndroidTools.getDeviceCode(getContext());
			params.vnoCode = PreferenceUtil.getString(getContext(), "vnoCode");
			params.custCode = PreferenceUtil.getString(getContext(), "custCode");

			// 组装url
			String url = String.format("http://203.0.113.10:9191/portal/app/kidneybeans/index.html?custCode=%s&&vnoCode=%s&&deviceType=Android",
					params.custCode,params.vnoCode);
			webView.loadUrl(url);
			errorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		} else {
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		Log.i("WoWifi", "FragmentIndex onResume().");
		super.onResume();
		g.a("IndexModule");
		// Every resume reloads the index page, including returns from other screens.
		loadIndexPage();
	}
	
	@Override
	public void onPause() {
		Log.i("WoWifi", "FragmentIndex onPause().");
		super.onPause();
		g.b("IndexModule");
		visible = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void LoadFinish(WebView view) {
		switch (view.getId()) {
			case R.id.index_progresswebview:
				// Skipped when this load already failed, so the error layout stays visible.
				if (!loadFailed) {
					webView.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void LoadError(View view) {
		switch (view.getId()) {
		case R.id.index_progresswebview:
			// Records the failure for LoadFinish and swaps the web view for the error layout.
			loadFailed = true;
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void hideVideoFullView(View view) {
		
	}

	@Override
	public void showVideoFullView(View view) {

	}

	@Override
	public void isVideo() {
		// listener is inherited from BaseFragment; this callback only forwards to it.
		listener.onActionRequested();
	}
	
	@Override
	public void onClick(View view) {
        switch (view.getId()) {

        case R.id.bt_refresh_webview:
            errorLayout.setVisibility(View.GONE);
            // When connected, the current page is reloaded and then loadIndexPage loads the index
            // URL again; when offline, loadIndexPage shows the error layout again.
            if (AndroidTools.isNetworkAvailable(getContext())) {
                webView.reload();
            }
            loadIndexPage();
            break;
        }
    }
}
