/*
 * Hosts a five-page tabbed screen: a ViewPager of fragments, a row of text tabs, and a cursor
 * image under them that slides when the page changes. onCreate builds the connectivity checker
 * first, then the tab views, the cursor width, the fragment list and the pager, in that order. The
 * checker's callbacks store their result in authProcess and in preferences. A broadcast receiver,
 * registered during view setup and unregistered in onDestroy, sends an SSID query when several
 * conditions hold. visitSuccess handles the reply and may show a dialog whose confirm button
 * leaves for the main tab screen.
 */
package com.evmelio.android.wowifi.paycost.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.adapter.MFragmentPagerAdapter;
import com.evmelio.android.wowifi.paycost.fragment.CamiloFragment;
import com.evmelio.android.wowifi.paycost.fragment.KidneyFragment;
import com.evmelio.android.wowifi.paycost.fragment.PackageFragment;
import com.evmelio.android.wowifi.paycost.fragment.PhoneFragment;
import com.evmelio.android.wowifi.paycost.fragment.TrafficFragment;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.bean.QuerySsidIsEffectiveBodyBean;
import com.evmelio.android.wowifi.ui.wifi.InternetChecker;
import com.evmelio.android.wowifi.ui.wifi.bean.QuerySsidIsEffectiveBean;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 流量包 页面Activity
 */
public class MainActivity extends BaseActivity implements
		InternetChecker.InternetCheckListener {

	public static final String TAG = "MainActivity";

	private TextView trafficTab;
	private TextView phoneTab, musicTab, kamiTab, packageTab;

	private ViewPager viewPager;// 页卡内容
	private ArrayList<Fragment> fragments;// Tab页面列表
	private FragmentManager fragmentManager;
	private XTitleBar titleBar;
	ImageView cursorView;// 动画图片

	/**
	 * Written by onPageSelected for pages 2, 3 and 4; being static, the value outlives this
	 * activity and is shared with any other code that reads MainActivity.currentPage.
	 */
	public static String currentPage = "1";
	private int offsetZero = 0;
	private int offsetOne, offsetTwo, offsetThree;// 动画图片偏移量
	/**
	 * Holds the page that was showing before a selection; onPageSelected reads it to choose the
	 * cursor animation and then overwrites it with the new position.
	 */
	int currentIndex = 0;// 当前页卡编号
	private String initialPage = "1";
	/**
	 * Divides the screen width in initCursor, e.g. 1080 px / 5 = 216 px of cursor width; it
	 * matches the five tabs and five fragments.
	 */
	int tabCount = 5;// 标页数

	private ListView listView;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> dataList;
	private Map<String, Object> dataMap;
	DefaultDialog confirmDialog;
	DefaultDialog noPackagesDialog;
	private WifiStateReceiver wifiReceiver;
	private String networkType;

	private InternetChecker wifiAuth;
	/**
	 * Set only by the checker callbacks and false until one has run; it is one of the conditions
	 * WifiStateReceiver checks before querying.
	 */
	public boolean authProcess;
	private String ssid;

	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The listener is attached here so that each checkInternet call from onResume reports back
		// to onInternetConnected or onInternetBlocked.
		wifiAuth = new InternetChecker(this);
		wifiAuth.setListener(this);
		// 初始化控件
		initViews();
		initCursor();
		// initFragments must run before initViewPager, because the pager adapter is built from
		// fragments and fragmentManager, which are still null until then.
		initFragments();
		initViewPager();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onResume() {
		// Portrait is forced on every resume, not only at creation.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Connectivity is checked again each time the screen returns to the foreground, so
		// authProcess follows the current state.
		wifiAuth.checkInternet(false);
		super.onResume();
	}

	/**
	 * Created with the activity and started only from the confirm dialog's button, which also
	 * finishes this activity.
	 */
	Thread pollThread = new Thread(new DelayedBroadcastTask(this));

	private void initViews() {

		musicTab = (TextView) findViewById(R.id.music_text);
		kamiTab = (TextView) findViewById(R.id.kami_text);
		packageTab = (TextView) findViewById(R.id.taocan_text);

		trafficTab = (TextView) findViewById(R.id.traffic_text);

		phoneTab = (TextView) findViewById(R.id.phone_text);

		// The indices 0 to 4 match the order of fragments in initFragments, so the music tab opens
		// the fifth page.
		trafficTab.setOnClickListener(new MyOnClickListener(0));
		phoneTab.setOnClickListener(new MyOnClickListener(1));
		packageTab.setOnClickListener(new MyOnClickListener(2));
		kamiTab.setOnClickListener(new MyOnClickListener(3));
		musicTab.setOnClickListener(new MyOnClickListener(4));

		titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
		titleBar.setMidddleText(this.getResources().getString(
				R.string.personal_center_list_item_text_charge));// 默认页卡（流量包是默认页卡）
		titleBar.createActivityBackImageView(this);// 回退
		// The right-hand title button opens RecordActivity through createIntent.
		titleBar.createImageView(XTitleBar.Align.HORIZONTAL_RIGHT,
				XTitleBar.Type.HISTORY_ORDER_BUTTON, new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(createIntent(RecordActivity.class));
					}

				});
		// 创建广播接收
		IntentFilter intentFilter = new IntentFilter("com.ZFfulfill.action");
		// The filter matches only this one custom action; the receiver is unregistered in
		// onDestroy.
		wifiReceiver = new WifiStateReceiver();
		context.registerReceiver(wifiReceiver, intentFilter);
		// networkType and ssid are captured once here, so the receiver judges the connection as it
		// was when the screen opened, not at broadcast time.
		networkType = DeviceUtil.getNetworkType(context);
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes; replace strips them, so
		// "\"MyNet\"" becomes MyNet.
		ssid = (wifiInfo.getSSID()).replace("\"", "").trim();
	}

	@Override
	public Intent createIntent(Class<?> clazz) {
		return new Intent(this, clazz);
	}

	@Override
	protected void initLayout() {

	}

	/**
	 * 初始化ViewPage
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager,
				fragments));
		// A limit of 4 keeps the current page plus four neighbours, which is all five pages, alive
		// while switching tabs.
		viewPager.setOffscreenPageLimit(4);// 设置预加载数
		// The starting page comes from the "page" extra, and is 0 if the extra is absent.
		int index = (int) getIntent().getIntExtra("page", 0);
		resetTabColors();
		trafficTab.setTextColor(this.getResources().getColor(
				R.color.main_default_color));
		// The listener is attached before setCurrentItem, so moving to a non-zero start page is
		// reported to it; with index 0 the pager does not move and the traffic highlight set above
		// stays.
		viewPager.setOnPageChangeListener(new MainPageScrollListener(this));
		viewPager.setCurrentItem(index);
	}

	/**
	 * 初始化光标
	 */
	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursorView
				.getLayoutParams();
		// Each tab gets an equal share of the screen width, and the cursor is sized to one share.
		layoutParams.width = screenWidth / tabCount;
		cursorView.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化Fragment列表
	 */
	private void initFragments() {
		// The order of insertion fixes each fragment's page index, which the tab listeners and
		// onPageSelected rely on.
		fragments = new ArrayList<Fragment>();
		fragments.add(new TrafficFragment());// 流量包

		fragments.add(new PhoneFragment());// 代充

		fragments.add(new PackageFragment());// 套餐

		fragments.add(new CamiloFragment());// 卡密

		fragments.add(new KidneyFragment());

		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onInternetConnected() {
		// The result is kept both in preferences under "authProcess" and in the field read by
		// WifiStateReceiver.
		PreferenceHelper.putBoolean(this, "authProcess", true);
		authProcess = true;
	}

	@Override
	public void onInternetBlocked() {
		PreferenceHelper.putBoolean(this, "authProcess", false);
		authProcess = false;
	}

	/**
	 * Each tab gets its own listener carrying a fixed page index set at construction.
	 */
	public class MyOnClickListener implements OnClickListener {// 点击事件
		private int position = 0;

		public MyOnClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	};

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each case picks a horizontal TranslateAnimation based on the previous page, clears
			// all tab colours and highlights the newly selected tab.
			Animation anim = null;
			switch (position) {
			case 0:

				// currentIndex：表示一开始所在的tab的序号
				if (currentIndex == 1) {
					anim = new TranslateAnimation(offsetTwo, offsetOne, 0, 0);
					resetTabColors();
					trafficTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 2) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					trafficTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 3) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					trafficTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 4) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					trafficTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				}

				break;

			// 切换到第二个tab
			case 1:
				if (currentIndex == 0) {
					anim = new TranslateAnimation(offsetTwo, offsetOne, 0, 0);
					resetTabColors();
					phoneTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 2) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					phoneTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 3) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					phoneTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 4) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					phoneTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				}

				break;

			// 切换到第三个tab
			case 2:
				// currentPage is set to "1" just before the test, so the "1".equals check passes
				// and the dialog depends only on PackageFragment.noPackages.
				currentPage = "1";
				if (PackageFragment.noPackages && "1".equals(currentPage)) {

					// A new dialog is built each time this page is selected while the flag is set;
					// its single button just dismisses it.
					noPackagesDialog = new DefaultDialog(context, "暂无可订购WIFI套餐",
							"确定", new OnClickListener() {

								@Override
								public void onClick(View v) {
									noPackagesDialog.dismissDialog();
								}
							});
					noPackagesDialog.showDialog();
				}

				if (currentIndex == 0) {
					anim = new TranslateAnimation(offsetTwo, offsetOne, 0, 0);
					resetTabColors();
					packageTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 1) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					packageTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 3) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					packageTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 4) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					packageTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				}

				break;

			// 切换到第四个tab
			case 3:
				currentPage = "3";
				if (currentIndex == 0) {
					anim = new TranslateAnimation(offsetZero, offsetTwo, 0, 0);
					resetTabColors();
					kamiTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 1) {
					anim = new TranslateAnimation(offsetOne, offsetTwo, 0, 0);
					resetTabColors();
					kamiTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 2) {
					anim = new TranslateAnimation(offsetOne, offsetTwo, 0, 0);
					resetTabColors();
					kamiTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 4) {
					anim = new TranslateAnimation(offsetTwo, 0, 0, 0);
					resetTabColors();
					kamiTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				}

				break;

			// 切换到第五个tab
			case 4:
				currentPage = "4";
				if (currentIndex == 0) {
					anim = new TranslateAnimation(offsetOne, offsetTwo, 0, 0);
					resetTabColors();
					musicTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 1) {
					anim = new TranslateAnimation(offsetOne, offsetTwo, 0, 0);
					resetTabColors();
					musicTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 2) {
					anim = new TranslateAnimation(offsetOne, offsetTwo, 0, 0);
					resetTabColors();
					musicTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				} else if (currentIndex == 3) {
					anim = new TranslateAnimation(offsetOne, offsetTwo, 0, 0);
					resetTabColors();
					musicTab.setTextColor(getResources().getColor(
							R.color.main_default_color));
				}

				break;
			}

			// The new position is recorded after the animation is chosen, so the next selection
			// knows which page it came from.
			currentIndex = position;
			// setFillAfter keeps the cursor at the animation's end position once the 300 ms run
			// finishes, instead of letting it return to where it started.
			anim.setFillAfter(true);
			anim.setDuration(300);
			cursorView.startAnimation(anim);

		}
	}

	/**
	 * Sets the cursor width through the generic ViewGroup.LayoutParams, so it does not depend on
	 * the parent layout type.
	 */
	private void setCursorWidth(ImageView cursorImageView, int width) {
		ViewGroup.LayoutParams params = cursorImageView.getLayoutParams();
		params.width = width;
		cursorImageView.setLayoutParams(params);
	}

	/**
	 * All five tabs get the dimmed colour, so after a caller highlights one tab, only that tab
	 * stands out.
	 */
	private void resetTabColors() {
		trafficTab.setTextColor(getResources().getColor(R.color.transparent_9));
		phoneTab.setTextColor(getResources().getColor(R.color.transparent_9));
		musicTab.setTextColor(getResources().getColor(R.color.transparent_9));
		kamiTab.setTextColor(getResources().getColor(R.color.transparent_9));
		packageTab.setTextColor(getResources().getColor(R.color.transparent_9));
	}

	/**
	 * 支付完成广播
	 * 
	 * @ClassName: WifiStateReceiver
	 * 
	 */
	class WifiStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A query is sent only when the action matches, the network was WIFI at creation,
			// PackageFragment.sameCustomer and authProcess are both true, and the SSID contains
			// neither "unknown" nor "0x".
			if (intent.getAction().equals("com.ZFfulfill.action")
					&& "WIFI".equals(networkType)
					&& PackageFragment.sameCustomer && authProcess
					&& !ssid.contains("unknown") && !ssid.contains("0x")) {
				QuerySsidIsEffectiveBodyBean bean = new QuerySsidIsEffectiveBodyBean();
				bean.ssid = ssid;
				// The reply is handled in visitSuccess under case 0, the SSID-validity query.
				httpVisit.sendRequestWithVnoCode("querySsidIsEffective", bean, -1, 0, false);
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if initViews got as far as creating it.
		if (wifiReceiver != null) {
			context.unregisterReceiver(wifiReceiver);
		}

	}

	@Override
	public void visitSuccess(String response, int... what) {

		try {

			// An empty what array throws here and is caught below, like any other failure in this
			// method.
			switch (what[0]) {
			case 0:// 查询ssid是否有效
				String Retflag = JsonUtils.fromJson(response,
						QuerySsidIsEffectiveBean.class).head.retflag;
				// Only a retflag of "0" shows the dialog; any other value does nothing.
				if ("0".equals(Retflag)) {
					// The dialog is built once and reused for later successful replies, so its
					// listeners are set up only on the first success.
					if (confirmDialog == null) {
						confirmDialog = new DefaultDialog(
								context,
								" 缴费成功，恭喜你成为VIP会员，点击“立即加速”享受极速服务吧！",
								"立即加速", new OnClickListener() {
									@Override
									public void onClick(View v) {
										confirmDialog.dismissDialog();
										// Outstanding requests are cancelled, the incoming intent
										// and its extras are reused with ActivityMainTab as the
										// target and "current" set to 2, and this screen then
										// finishes.
										httpVisit.cancel();
										pollThread.start();
										Intent intent = getIntent();
										intent.setClass(MainActivity.this,
												ActivityMainTab.class);
										intent.putExtra("current", 2);
										startActivity(intent);
										MainActivity.this.finish();
									}
								}, "退出", new OnClickListener() {

									@Override
									public void onClick(View v) {
										confirmDialog.dismissDialog();
									}
								});

					}
					confirmDialog.showDialog();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {

			// Parse errors or a missing head are swallowed here: the stack trace is printed and no
			// dialog appears.
			e.printStackTrace();
		}
	}
}
