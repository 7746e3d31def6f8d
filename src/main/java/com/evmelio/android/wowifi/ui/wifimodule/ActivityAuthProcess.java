/*
 * Screen that shows the stored phone number and password in read-only fields, plus the SSID, a
 * signal-strength label and the encryption text taken from the launching intent. onCreate creates
 * httpClient and loads mobile and password from preferences before calling initWidget, which needs
 * both already set. The button is bound to loginClickListener (ActivityAuthProcess$1), which reads
 * mobile, password and httpClient from this activity.
 */
package com.evmelio.android.wowifi.ui.wifimodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

/**
 * WiFi认证界面，显示当前WiFi信息
 */
public class ActivityAuthProcess extends BaseActivity {

	// View
	private XTitleBar titleBar;
	
	private EditText accountEdit;
	private EditText passwordEdit;
	Button authButton;
	
	LoadingDialog2 progressDialog;
	
	private TextView ssidText;
	
	private TextView rssiText;
	
	private TextView encryptionText;

	String mobile = "";
	String password = "";
	
	// Res
	com.b.a.a.a_2 httpClient;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_process);
		httpClient = new com.b.a.a.a_2();
		httpClient.a();
		
		// Loaded before initWidget copies them into the two fields; the click listener later reads
		// the same values.
		mobile = PrefUtil.getString(this, "mobile");
		password = PrefUtil.getString(this, "password");
		
		initWidget();
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void initWidget()
	{	
		// 初始化标题栏
		titleBar = (XTitleBar) findViewById(R.id.auth_process_navigation_bar);
		titleBar.setMidddleText(getResources().getString(R.string.title_auth_process));
		titleBar.createBackImageView(this);
		
		// 账号
		accountEdit = (EditText) findViewById(R.id.auth_process_edit_id);
		accountEdit.setKeyListener(null);// 让EditText不可编辑
		accountEdit.setText(mobile);// 显示账号
		
		// 密码
		passwordEdit = (EditText) findViewById(R.id.auth_process_edit_pwd);
		passwordEdit.setKeyListener(null);// 让EditText不可编辑
		passwordEdit.setText(password);
		
		authButton = (Button) findViewById(R.id.auth_button);
		authButton.setText(getResources().getString(R.string.button_text_auth));
		// loginClickListener is set by a field initializer, which runs at construction. It is
		// therefore already non-null when onCreate calls initWidget, even though it is declared
		// further down.
		authButton.setOnClickListener(loginClickListener);
		
		// ssid
		ssidText = (TextView) findViewById(R.id.auth_process_text_ssid);
		// rssi
		rssiText = (TextView) findViewById(R.id.auth_process_text_rssi);
		// encryption
		encryptionText = (TextView) findViewById(R.id.auth_process_text_encryption);
		
		Intent intent = getIntent();
		String ssid = intent.getStringExtra("SSID");
		String encryption = intent.getStringExtra("Encryption");
		// A missing "RSSI" extra gives 1, which the first branch counts as the weakest level.
		int rssi = intent.getIntExtra("RSSI", 1);
		
		ssidText.setText(ssid);// SSID
		
		// 信号强度
		if (rssi == 1 || rssi <= -80)//极差
		{
			rssiText.setText(getResources().getString(R.string.wifi_signal_chinese_rssi_very_weak));
		} else if (rssi > -80 && rssi <= -70) {
			rssiText.setText(getResources().getString(R.string.wifi_signal_chinese_rssi_weak));		
		} else if (rssi > -70 && rssi <= -60) {
			rssiText.setText(getResources().getString(R.string.wifi_signal_chinese_rssi_strong));		
		} else if (rssi > -60 && rssi <= 0) {
			rssiText.setText(getResources().getString(R.string.wifi_signal_chinese_rssi_very_strong));	
		}
		
		// 加密方式
		if (encryption.equals("[ESS]"))
		{
			encryptionText.setText(getResources().getString(R.string.wifi_signal_chinese_encryption_no_pass));
		} else {
			encryptionText.setText(intent.getStringExtra("Encryption"));
		}
	}
	
	/** 点击登录事件*/
	private View.OnClickListener loginClickListener = new ActivityAuthProcess$1(this);
	
	/** 点击认证事件 网络访问 http:\\www.baidu.com */
	View.OnClickListener authClickListener = new ActivityAuthProcess$2(this);
	
}
