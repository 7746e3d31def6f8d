/*
 * Shows details of the current Wi-Fi network: the SSID, a chronometer counting from a stored start
 * timestamp, and a banner area that switches between a remote web page and a bundled local page.
 * onCreate inflates the layout and calls initLayout, which binds the views, starts the chronometer
 * and requests ads. Each onResume recomputes the elapsed time. For a portal SSID with no cached
 * account data, onResume also sends a "qryCustOfferAndOnline" request. The replies reach
 * visitSuccess or visitError, which forward them as messages to a Handler built on
 * OnlineInfoHandler.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.BaseActivity.AdsCallback;
import com.evmelio.android.wowifi.ui.main.http.bean.OnlineInfoBean;
import com.evmelio.android.wowifi.ui.wifi.bean.CustOfferAndOnlineBean;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XProgressWebView;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

public class ActivityWifiInfo extends BaseActivity implements AdsCallback {

	private XTitleBar titleBar;
	private Chronometer chronometer;
	private LinearLayout formalLayout;
	private TextView ssidText;

	private Context context;
	private Handler mHandler;

	/**
	 * Seconds elapsed since the "startTime" preference, in milliseconds. For example, a startTime
	 * 90,000 ms ago gives 90, so the base is elapsedRealtime minus 90,000 and the chronometer
	 * reads 00:01:30.
	 */
	long baseTime = 0;
	/** 用户登录信息 */
	private CustOfferAndOnlineBean custOfferAndOnline;
	private String ssid = "";
	
	LinearLayout detailInfoLayout;
	TextView detailText;
	TextView accountText,typeText;
	LinearLayout expLayout;
	private TextView tvExpTime, tvExpEndDate,tvExpDurationTime,tvExpTotalTime;
	TextView tvFactory;
	private TextView formalRemainTime;
	TextView formalEndDate;

	/**
	 * Message codes read by handlerCallback; a successful reply posts MSG_BODY then MSG_SUCCESS,
	 * in that order, both carrying the reply body.
	 */
	private final int MSG_ERROR = 0;
	private final int MSG_BODY = 1;
	private final int MSG_SUCCESS = 2;
	private final int MSG_NONE = 4;
	private final Handler.Callback handlerCallback = new OnlineInfoHandler(this);
	/**
	 * Three days in seconds, 3 × 24 × 3600 = 259,200; the l suffix makes the product a long.
	 */
	private long trialDuration = 3 * 24 * 3600l;
	private XProgressWebView bannerWebView;
	private XProgressWebView localBannerWebView;
	LinearLayout bannerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_info);
		context = this;
		initLayout();
	}

	@Override
	protected void initLayout() {
		// Built before any request is sent so that visitSuccess and visitError always have a
		// handler to post to.
		mHandler = new Handler(handlerCallback);
		ssid = getIntent().getStringExtra("ssid");
		titleBar = (XTitleBar) findViewById(R.id.activity_wifi_info_bar);
		titleBar.setMidddleText(ssid);
		titleBar.createActivityBackImageView(this);
		chronometer = (Chronometer) findViewById(R.id.activity_wifi_info_chronometer);
		chronometer.setText("00:00:00");
		baseTime = (System.currentTimeMillis() - PreferenceHelper.getLong(context,
				"startTime")) / 1000;
		chronometer.setBase(SystemClock.elapsedRealtime() - baseTime * 1000);
		chronometer.start();
		chronometer.setOnChronometerTickListener(new WifiInfoTickListener(this));
		detailInfoLayout = (LinearLayout) findViewById(R.id.activity_wifi_info_detail_info_view);
		expLayout = (LinearLayout) findViewById(R.id.activity_wifi_info_exp_view);
		formalLayout = (LinearLayout) findViewById(R.id.activity_wifi_info_formal_view);
		ssidText = (TextView) findViewById(R.id.activity_wifi_info_wifi_ssid);
		ssidText.setText(ssid);

		detailText = (TextView) findViewById(R.id.activity_wifi_info_text_detail);
		accountText= (TextView) findViewById(R.id.activity_wifi_info_account);
		typeText=(TextView) findViewById(R.id.activity_wifi_info_type);
		formalRemainTime=(TextView) findViewById(R.id.activity_wifi_info_formal_remain_time);
		formalEndDate=(TextView) findViewById(R.id.activity_wifi_info_formal_end_date);
		tvExpTime = (TextView) findViewById(R.id.activity_wifi_info_exp_time);
		tvExpEndDate = (TextView) findViewById(R.id.activity_wifi_info_exp_end_date);
		tvExpDurationTime = (TextView) findViewById(R.id.activity_wifi_info_exp_duration_time);
		tvExpTotalTime = (TextView) findViewById(R.id.activity_wifi_info_exp_total_time);
		tvFactory = (TextView) findViewById(R.id.activity_wifi_info_factory);
		bannerWebView = (XProgressWebView) findViewById(R.id.wifi_info_banner_bar_max);
		 localBannerWebView = (XProgressWebView)findViewById(R.id.local_wifi_info_banner_bar_max); 
		bannerLayout = (LinearLayout) findViewById(R.id.ll_wifi_info_banner_max);
		// The detail and remaining-time views start hidden, while the banner container is shown so
		// the ad callbacks only need to pick which web view inside it is visible.
		formalRemainTime.setVisibility(View.GONE);
		detailText.setVisibility(View.GONE);
		detailInfoLayout.setVisibility(View.GONE);
		bannerLayout.setVisibility(View.VISIBLE);
		// Passes this activity as the AdsCallback, so one of onAdLoaded, onAdFailed or onAdClosed
		// decides the banner.
		loadAds(this);
		// Outside a portal network the chronometer restarts from zero; on a portal network the
		// "outLine" flag is cleared instead. onResume later resets the base from startTime for
		// every SSID.
		if (!DeviceUtil.isPortalSsid(ssid)) {
			chronometer.setBase(SystemClock.elapsedRealtime());
			chronometer.start();
		} else {
			PreferenceHelper.putBoolean(this, "outLine", false);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityWifiInfo");
		
		MobclickAgent.onResume(context);
		// Recomputed on every resume so the display includes time that passed while the screen was
		// paused.
		baseTime = (System.currentTimeMillis() - PreferenceHelper.getLong(context,
				"startTime")) / 1000;
		chronometer.setBase(SystemClock.elapsedRealtime() - baseTime * 1000);
		chronometer.start();
		 // The bundled page is reloaded on each resume so the fallback banner is ready if the ad
		 // fails or is closed.
		 localBannerWebView.loadUrl("file:///android_asset/advice_footer/ads.html"); 

		if (custOfferAndOnline == null) {
			if (DeviceUtil.isPortalSsid(ssid)) {
				OnlineInfoBean onlineInfoBean = new OnlineInfoBean();
				// Uses the stored MAC, and falls back to the device's own address when the stored
				// value is empty or missing.
				onlineInfoBean.mac = TextUtils.isEmpty(PreferenceHelper.getString(this,
						"mac")) ? DeviceUtil.getMacAddress() : PreferenceHelper.getString(this, "mac");
				onlineInfoBean.ssid = ssid;
				onlineInfoBean.isLogin = "T";
				onlineInfoBean.offerType = "60A";
				onlineInfoBean.custCode = PreferenceHelper.getString(this, "custCode");
				httpVisit
						.sendRequest("qryCustOfferAndOnline",
								PreferenceHelper.getString(this, "vnoCode"),
								onlineInfoBean, -1, 0);
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityWifiInfo");
		MobclickAgent.onPause(context);
	}

	@Override
	public void visitSuccess(String successMsg, int... what) {
		// Only a what[0] of 0 is handled; any other id is ignored.
		switch (what[0]) {
		case 0:
			try {
				custOfferAndOnline = JsonUtils.fromJson(successMsg,
						CustOfferAndOnlineBean.class);
				// A retflag of "0" means success. "WBOSS-00-0022" is dropped without any message,
				// and every other flag posts MSG_ERROR carrying the server's reason. A parse
				// failure is only printed.
				if ("0".equals(custOfferAndOnline.head.retflag)) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_BODY,
							custOfferAndOnline.body));
					mHandler.sendMessage(Message.obtain(mHandler, MSG_SUCCESS,
							custOfferAndOnline.body));
				} else if (!"WBOSS-00-0022".equals(custOfferAndOnline.head.retflag)) {
					mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR,
							custOfferAndOnline.head.reason));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void visitError(int... what) {
		super.visitError(what);
		// Posts MSG_ERROR with no object, unlike the reply-driven error, which carries a reason
		// string.
		mHandler.sendMessage(Message.obtain(mHandler, MSG_ERROR));
	}

	@Override
	public void onAdLoaded() {
		// Loads the remote page only when the view has no URL yet, so repeated ad callbacks do not
		// reload it; the launch time is passed as the time parameter.
		if(TextUtils.isEmpty(bannerWebView.getUrl())){
			String url = String.format(
					"http://203.0.113.10:9191/portal/app/newdiscovery.html?theme=v340app-8icon-game&time=%s",ActivityMainTab.launchTime);
			bannerWebView.loadUrl(url);
		}
		bannerWebView.setIsGotoNewActivity(true);
		localBannerWebView.setIsGotoNewActivity(true);
		bannerWebView.setVisibility(View.VISIBLE);
		localBannerWebView.setVisibility(View.GONE);
		
		// Devices that allow it get a full web-view resume; the others only restart the JavaScript
		// timers.
		if (DeviceUtil.canResumeWebView()) {

			bannerWebView.onResume();
			localBannerWebView.onResume();
		} else {
			bannerWebView.resumeTimers();
			localBannerWebView.resumeTimers();
		}
	}

	@Override
	public void onAdFailed() {
		// Hides the remote banner and shows the bundled page, and turns off opening a new activity
		// for the remote view.
		bannerWebView.setIsGotoNewActivity(false);
		bannerWebView.setVisibility(View.GONE);
		localBannerWebView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdClosed() {
		// Handles a closed ad the same way as a failed one, showing the bundled page.
		bannerWebView.setIsGotoNewActivity(false);
		bannerWebView.setVisibility(View.GONE);
		localBannerWebView.setVisibility(View.VISIBLE);
		
	}
}
