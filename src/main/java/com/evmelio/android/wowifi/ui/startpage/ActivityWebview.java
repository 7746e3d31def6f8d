/*
 * Shows a splash ad screen with a seconds countdown, then opens ActivityMainTab. One shared Timer
 * runs two tasks: CountdownTask ticks once per second, and its ticks reach the label through
 * CountdownHandler, while HideSplashTimerTask fires once after SPLASH_DELAY. The skip button, the
 * timeout task and the ad listener's fail and close callbacks each check and set jumped before
 * calling jumpToMain, so the main screen is opened once.
 */
package com.evmelio.android.wowifi.ui.startpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ssp.mobile.splash.AdBaiduSplash;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityWebview extends BaseActivity {

	/**
	 * Milliseconds before HideSplashTimerTask forces the move to the main screen, matching the six
	 * ticks of countdown.
	 */
	private static final int SPLASH_DELAY = 6000;

	public static String adType = "3";

	// Ads SDK
	private AdBaiduSplash splashAd;

	// Ads Render
	private TextView descriptionView;
	private LinearLayout skipLayout;
	/**
	 * Seconds left; each tick lowers it by one, so the label reads 5, 4, 3, 2, 1 and the timer is
	 * cancelled at 0.
	 */
	int countdown = 6;

	// Timers
	Timer timer = new Timer();
	@SuppressLint("HandlerLeak")
	CountdownHandler countdownHandler = new CountdownHandler();
	boolean jumped = false;

	// Countdown Task
	TimerTask countdownTask = new CountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initLayout();
		// The first tick comes after one second, then one every second.
		timer.schedule(countdownTask, 1000, 1000);
	}

	@Override
	protected void initLayout() {
		timer.schedule(new HideSplashTimerTask(this), SPLASH_DELAY);

		// 获取开屏页面的广告容器布局
		RelativeLayout splashLayout = (RelativeLayout) this
				.findViewById(R.id.adsRl);

		// 创建开屏大图展示控件
		splashAd = new AdBaiduSplash(this, "YOUR_BAIDU_AD_PLACE_ID", splashLayout);
		// 设置开屏展示监听器
		splashAd.setAdListener(new SplashAdListener(this));

		skipLayout = (LinearLayout) findViewById(R.id.ll_tiaoguo);
		// Drawable alpha runs from 0 to 255, so 125 leaves the skip button background about half
		// opaque.
		findViewById(R.id.ll_tiaoguo).getBackground().setAlpha(125);
		descriptionView = (TextView) findViewById(R.id.tv_miaoshu);

		skipLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!jumped) {
					jumped = true;
					jumpToMain();
				}
			}
		});
	}

	protected void onPause() {
		super.onPause();
	}

	final void jumpToMain() {
		this.startActivity(new Intent(this, ActivityMainTab.class));
		this.finish();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Confirming finishes this screen and then calls exitApp on the application; cancelling
		// only dismisses the dialog.
		messageDialog = new DefaultDialog(this, R.style.XDialog, "是否退出应用？", "确定",
				new android.view.View.OnClickListener() {

					public final void onClick(View v) {
						messageDialog.dismiss();
						finish();
						((BaseApplication) getApplication()).exitApp();
					}

				}, "取消", new android.view.View.OnClickListener() {

					public final void onClick(View v) {
						messageDialog.dismiss();
					}
				});
		messageDialog.show();
	}

	@SuppressLint("HandlerLeak")
	class CountdownHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Nothing is written at 0, so the label keeps showing 1 when the countdown ends.
				if (countdown > 0) {
					descriptionView.setText("" + countdown);
				}
				if (countdown < 1) {
					// Cancelling the shared timer stops further ticks and discards any of its
					// tasks not yet run.
					timer.cancel();
				}
				break;
			}
		}
	}
}
