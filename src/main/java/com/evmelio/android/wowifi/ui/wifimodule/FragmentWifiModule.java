/*
 * Fragment that lists nearby Wi-Fi networks, mirrors the Wi-Fi radio state in a title-bar toggle,
 * and reports connection progress from system broadcasts. onCreateView builds the views, dialogs
 * and helpers once. onResume reloads account values from preferences, registers the receiver and
 * starts a thread that posts a list refresh every few seconds, and onPause undoes all three. When
 * a network whose name starts with "wo." connects and the user is logged in, the receiver starts a
 * chain of requests: login, then factory id lookup, then a network check, skipping any step whose
 * data is already stored. Package-private fields are shared with the separate listener and task
 * classes, which reach them through an owner reference.
 */
package com.evmelio.android.wowifi.ui.wifimodule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.util.PreferenceUtil;
import com.evmelio.android.wowifi.util.UrlBuilder;
import com.evmelio.android.wowifi.util.WifiConstants;
import com.evmelio.android.wowifi.util.WifiHelper;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.ConfirmDialog;
import com.evmelio.android.wowifi.widget.xdialog.InputDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;
import com.evmelio.android.wowifi.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentWifiModule extends Fragment implements XListView.XListViewListener {

	private View rootView;
	private XTitleBar titleBar;
	/**
	 * These fields are package-private because the companion listener classes read and change them
	 * through their owner field.
	 */
	ToggleButton wifiToggle;
	ImageView connectedWifiImage;
	TextView connectedWifiSsid,connectionStatusText;
	
	ConfirmDialog loginHintDialog,permissionDialog,connectDialog;
	LoadingDialog2 loadingDialog;
	InputDialog passwordDialog;
	
	Handler handler;
	
	/**
	 * wifiItems is the same list object that is handed to WifiListAdapter, so it must be changed
	 * in place: assigning a new list to the field would leave the adapter showing the old one.
	 */
	List<WifiItem> woWifiItems,otherWifiItems,wifiItems;
	WifiListAdapter wifiListAdapter;
	XListView wifiListView;
	
	WifiHelper wifiHelper;
	List<ScanResult> scanResults;
	private WifiStateReceiver wifiStateReceiver;
	private IntentFilter stateFilter;
	private RefreshThread refreshThread;
	
	List<String> tagList;
	/**
	 * Milliseconds that RefreshThread sleeps between refresh posts.
	 */
	private final int refreshInterval = 6000;
	long lastCheckTime;
	long lastRefreshTime;
	
	/**
	 * volatile because RefreshThread reads this flag on its own thread while onResume and onPause
	 * write it on the main thread.
	 */
	private volatile boolean running = true;
	boolean suppressed = false;
	String ssid = "";
	String encryption = "";
	int rssi = 1;
	String macAddress = "";
	String selectedSsid = "";
	String capabilities = "";
	
	/**
	 * These are reloaded from preferences on every onResume. They are compared against "true" and
	 * the empty string to decide whether to log in, look up the factory id or check the network.
	 */
	String is29Success = "";
	String mobile = "";
	String password = "";
	String factoryId = "";
	com.b.a.a.a_2 httpClient;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and all helpers are built only on the first call, and later calls return the
		// cached rootView, so state survives view recreation.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_wifi_module, container, false);
			
			permissionDialog = new ConfirmDialog(getActivity(), R.style.XDialog, getString(R.string.permission_alert));
			
			httpClient = new com.b.a.a.a_2();
			httpClient.a();
			
			handler = new Handler();
			wifiHelper = new WifiHelper(getActivity());
			scanResults = new ArrayList<ScanResult>();
			woWifiItems = new ArrayList<WifiItem>();
			otherWifiItems = new ArrayList<WifiItem>();
			wifiItems = new ArrayList<WifiItem>();
			wifiStateReceiver = new WifiStateReceiver();
			stateFilter = new IntentFilter();
			// Both actions are handled by WifiStateReceiver: network state drives the request
			// chain and list refresh, and supplicant state drives the status text.
			stateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			stateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			tagList = new ArrayList<String>();
			// The order matters: the "wo" tag is at index 0 and the other tag is at index 1.
			tagList.add(getResources().getString(R.string.text_wifi_list_item_tag_wo));
			tagList.add(getResources().getString(R.string.text_wifi_list_item_tag_other));
			
			passwordDialog = new InputDialog(getActivity());
			
			titleBar = (XTitleBar) rootView.findViewById(R.id.wifi_module_navigation_bar);
			titleBar.setMidddleText(getResources().getString(R.string.text_wifi_module));
			wifiToggle = titleBar.createWifiToggleButton();
			// This listener also fires when onResume calls setChecked and the state changes, so
			// syncing the toggle can trigger it.
			wifiToggle.setOnCheckedChangeListener(new WifiToggleListener(this));
			
			connectedWifiImage = (ImageView) rootView.findViewById(R.id.wifi_module_connected_wifi_image);
			connectedWifiSsid = (TextView) rootView.findViewById(R.id.wifi_module_connected_wifi_ssid);
			connectionStatusText = (TextView) rootView.findViewById(R.id.wifi_module_isconnected_wifi_text);
			// The positive button routes to FragmentWifiModule$3, which opens the login screen.
			// The negative listener is null.
			loginHintDialog = new ConfirmDialog(getActivity(),
					getString(R.string.not_login_hint_text),"去登录",
					new FragmentWifiModule$3(this), "取消", null);
			loginHintDialog.setupDialog();
			
			wifiListAdapter = new WifiListAdapter(getActivity(), wifiItems);
			
			wifiListView = (XListView) rootView.findViewById(R.id.wifi_module_xlistview);
			wifiListView.setAdapter(wifiListAdapter);
			wifiListView.setPullLoadEnable(false);
			wifiListView.setXListViewListener(this);
			wifiListView.setOnItemClickListener(new WifiItemClickListener(this));
			
			// This only posts a task, so the first list build runs on the main thread after
			// onCreateView returns.
			refreshWifiList();
		}
		return rootView;
	}
	
	/**
	 * With a stored configuration, the saved network is reused via prepareConfiguration. Otherwise
	 * an open network is assumed, which fails for secured networks that were never saved.
	 */
	static void connectSavedNetwork(FragmentWifiModule module, WifiConfiguration configuration, String ssid) {
		if(configuration != null){
			module.wifiHelper.connect(module.wifiHelper.prepareConfiguration(configuration));
		}else{
			// no saved configuration: connect as an open network
			module.wifiHelper.connect(
					module.wifiHelper.createConfiguration(ssid, "", 
					WifiConstants.SecurityType.TYPE_NO_PASSWORD));
		}
	}
	
	final void showLoginHint(){
		if(loginHintDialog != null){
			loginHintDialog.showDialog();
		}
	}
	
	/**
	 * Each call builds a new dialog and replaces the field, because FragmentWifiModule$4 dismisses
	 * whatever connectDialog holds when its button is pressed.
	 */
	static void showConnectDialog(FragmentWifiModule module, String message) {
		module.connectDialog = new ConfirmDialog(module.getActivity(), message, "确定",
				new FragmentWifiModule$4(module), "取消", null);
		module.connectDialog.showDialog();
	}
	
	static void showPasswordDialog(FragmentWifiModule module, String ssid, String capabilities) {
		// This guard keeps an already visible dialog, and any text typed in it, from being reset
		// when the receiver reports another authentication error.
		if(!module.passwordDialog.isShowing()){
			module.passwordDialog.setButtonText(module.getResources().getString(R.string.dialog_button_text_connect));
			// The listeners are rebuilt on each showing so that they capture the current ssid and
			// capabilities.
			module.passwordDialog.setPositiveListener(new FragmentWifiModule$5(module, capabilities, ssid));
			module.passwordDialog.setNegativeListener(new FragmentWifiModule$6(module));
			module.passwordDialog.showDialog();
			module.passwordDialog.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
			module.passwordDialog.setInputText("");
			module.passwordDialog.setInputHint(
					module.getResources().getString(R.string.dialog_edittext_hint_input_password_default));
		}
	}

	final void refreshWifiList() {
		// RefreshThread calls this from a background thread. The Handler was created in
		// onCreateView on the main thread, so the refresh task always runs on the main thread.
		handler.post(new WifiListRefreshTask(this));
	}
	
	static void runUiUpdate(FragmentWifiModule module) {
		module.getActivity().runOnUiThread(new UiUpdateTask(module));
	}
	
	static void login(FragmentWifiModule module) {
		// loadingDialog must already exist; the receiver creates it just before calling this
		// method.
		module.loadingDialog.showDialog();
		// The credentials come from the "id" and "pwd" preferences and are passed to
		// LoginResponseHandler along with the request.
		String id = PreferenceUtil.getString(module.getActivity(), "id");
		String pwd = PreferenceUtil.getString(module.getActivity(), "pwd");
		String paraUrl = UrlBuilder.buildLoginUrl(id, pwd, 
				UrlBuilder.getDeviceToken(module.getActivity()), UrlBuilder.getTime());
		module.httpClient.a(paraUrl, new LoginResponseHandler(module, id, pwd));
	}
	
	static void queryFactoryId(FragmentWifiModule module, boolean showLoading) {
		if(showLoading){
			module.loadingDialog.showDialog();
		}
		// The macAddress field is spliced verbatim into the filter JSON, so it must be set before
		// this call. With its default empty value, the filter compares against an empty string.
		String mac = module.macAddress;
		com.b.a.a.t params = new com.b.a.a.t();
		params.b("entityname", "new_jifei_equ");
		params.b("fields", "new_jifei_factoryid,new_jifei_factoryidname,createdon");
		
		String condition = 
				"[{\"Logical\":\"or\",\"Conditions\":[{\"Key\":\"new_jifei_equdomac\",\"Operator\":\"=\",\"Value\":\""+mac+"\"}]}]";
		params.b("filter",condition);
		
		String url = com.b.a.a.a_2.a
				(true, 
						"http://203.0.113.38:89/restful/query.aspx", params);
		module.httpClient.a(url, new FactoryIdResponseHandler(module));
	}
	
	static void checkNetwork(FragmentWifiModule module) {
		module.httpClient.b();
		module.httpClient.a("http://www.baidu.com", new NetworkCheckResponseHandler(module));
	}
	
	// opens the authentication screen once connected to a "wo." network with complete account data
	static void startAuthProcess(FragmentWifiModule module) {
		// The prefix test lower-cases the name first, so "WO.Hotspot" matches. isResumed keeps the
		// screen from launching while the fragment is paused, and request code 1 is the one
		// onActivityResult handles.
		if(module.ssid.toLowerCase(Locale.getDefault()).startsWith("wo.") && module.is29Success.equals("true")
				&& !module.mobile.equals("") && !module.password.equals("") && !module.factoryId.equals("")
				&& module.isResumed()){
			module.loadingDialog.dismissDialog();
			Intent intent = new Intent(module.getActivity(), ActivityAuthProcess.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("SSID", module.ssid);
			intent.putExtra("RSSI", module.rssi);
			intent.putExtra("Encryption", module.encryption);
			module.startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// These are re-read on every resume so that values saved by the login screen take effect
		// without recreating the fragment.
		is29Success =  PreferenceUtil.getString(getActivity(), "is29success");
		mobile = PreferenceUtil.getString(getActivity(), "mobile");
		password = PreferenceUtil.getString(getActivity(), "password");
		factoryId = PreferenceUtil.getString(getActivity(), "jifei_factoryid");
		
		// This registration is paired with the unregister call in onPause. Unregistering a
		// receiver that is not registered throws IllegalArgumentException, so the two calls must
		// stay balanced.
		if(wifiStateReceiver != null){
			getActivity().registerReceiver(wifiStateReceiver, stateFilter);
		}
		if(refreshThread != null && refreshThread.isInterrupted()){
			refreshThread.start();
		}else{
			// onPause cleared running, so it must be set back to true before the new thread
			// starts, or the loop would exit at once.
			running = true;
			refreshThread = new RefreshThread();
			refreshThread.start();
		}
		
		// Syncs the toggle with the actual radio state each time the fragment resumes.
		if(wifiHelper.isWifiEnabled()){
			wifiToggle.setChecked(true);
		}else{
			wifiToggle.setChecked(false);
		}
		
		// Users who are not logged in only see the hint. Otherwise both tasks are posted with the
		// same 1000 ms delay, and on one handler they run in the order they were posted.
		if(!is29Success.equals("true")){
			showLoginHint();
		}else{
			handler.postDelayed(new FirstResumeTask(this), 1000);
			handler.postDelayed(new SecondResumeTask(this), 1000);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(wifiStateReceiver != null){
			getActivity().unregisterReceiver(wifiStateReceiver);
		}
		// Clearing running ends the loop. interrupt wakes a sleeping thread so that it exits now
		// instead of after up to 6000 ms. Nulling the field makes the next onResume create a fresh
		// thread.
		running = false;
		if(refreshThread != null){
			refreshThread.interrupt();
			refreshThread = null;
		}
	}
	
	/**
	 * Registered without a handler, so onReceive runs on the main thread and can touch the views
	 * directly.
	 */
	private final class WifiStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				
				if(null != info) {
					if(NetworkInfo.State.CONNECTED == info.getState()) {
						
						// A new loadingDialog is created before any step that shows it. Missing
						// mobile or password leads to a login; otherwise an empty factoryId leads
						// to a lookup; otherwise the network is checked. For example, when mobile
						// is empty, login runs even if factoryId is stored.
						if(ssid.toLowerCase(Locale.getDefault()).startsWith("wo.") && is29Success.equals("true")){
							loadingDialog = 
									new LoadingDialog2(getActivity(), 
											getResources().getString(R.string.xlistview_header_hint_loading));
							
							if(mobile.equals("") || password.equals("")){
								login(FragmentWifiModule.this);
							}else{
								if(factoryId.equals("")){
									queryFactoryId(FragmentWifiModule.this, true);
								}else{
									checkNetwork(FragmentWifiModule.this);
								}
							}
						}
						
						// The list is refreshed on every connection, whatever the network name.
						refreshWifiList();
						
						System.out.println("---------->已经连接到:"+ssid+"<------------");
					}
				}
			}
			
			if(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
				// The state is read from WifiHelper's current connection info rather than from the
				// broadcast extra. AUTHENTICATING is matched by its name string.
				SupplicantState supplicantState = 
						wifiHelper.getConnectionInfo().getSupplicantState();
				
				if(supplicantState ==  SupplicantState.ASSOCIATED){
					new StringBuilder("wifi state:").append("正在连接...").append("ASSOCIATED").toString();
					connectionStatusText.setText("正在连接...");
				}else if(supplicantState.toString().equals("AUTHENTICATING")){
					new StringBuilder("wifi state:").append("正在验证").append("AUTHENTICATING").toString();
					connectionStatusText.setText("正在验证");
				}else if(supplicantState ==  SupplicantState.ASSOCIATING){
					new StringBuilder("wifi state:").append("连接中...").append("ASSOCIATING").toString();
					connectionStatusText.setText("连接中...");
				}else if(supplicantState ==  SupplicantState.COMPLETED){
					new StringBuilder("wifi state:").append("正在获取ip地址").append("COMPLETED").toString();
					connectionStatusText.setText("已连接");
				}else if(supplicantState ==  SupplicantState.DISCONNECTED){
					new StringBuilder("wifi state:").append("已断开").append("DISCONNECTED").toString();
					connectionStatusText.setText("已断开");
				}else if(supplicantState ==  SupplicantState.FOUR_WAY_HANDSHAKE){
					new StringBuilder("wifi state:").append("正在连接...").append("FOUR_WAY_HANDSHAKE").toString();
					connectionStatusText.setText("正在连接...");
				}else if(supplicantState ==  SupplicantState.GROUP_HANDSHAKE){
					new StringBuilder("wifi state:").append("正在连接...").append("GROUP_HANDSHAKE").toString();
					connectionStatusText.setText("正在连接...");
				}else{
					new StringBuilder("wifi state:").append("未知").toString();
					connectionStatusText.setText("未知");
				}
				
				// -1 is returned when the extra is absent, so only a real authentication error
				// reopens the password dialog, for the network held in selectedSsid and
				// capabilities.
				int supl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
				if(supl_error == WifiManager.ERROR_AUTHENTICATING) {
					new StringBuilder("wifi state:").append("密码错误").append("ERROR_AUTHENTICATING").toString();
					connectionStatusText.setText("密码错误");
					
					showPasswordDialog(FragmentWifiModule.this, selectedSsid, capabilities);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancel for request 1, the one started in startAuthProcess, shows
		// the authentication status text.
		if(resultCode != Activity.RESULT_CANCELED){
			switch (requestCode) {
			case 1:
				connectionStatusText.setText(getResources().getString(R.string.text_wifi_auth));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only posts refreshes, so the list work itself runs on the main thread. An interrupt during
	 * sleep breaks the loop even if running is still true.
	 */
	private final class RefreshThread extends Thread {
		@Override
		public void run() {
			while(running) {
				refreshWifiList();
				try {
					sleep(refreshInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}
	
	/**
	 * Left empty because pull-to-load is disabled in onCreateView.
	 */
	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onRefresh() {
		// Pull-to-refresh defers PullRefreshTask by 1500 ms on the main-thread handler.
		handler.postDelayed(new PullRefreshTask(this), 1500);
	}
}
