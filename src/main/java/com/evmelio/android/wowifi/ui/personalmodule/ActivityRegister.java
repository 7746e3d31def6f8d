/*
 * Registers an account with a phone number, an SMS-style verification code and a password. The
 * get-code button checks the phone, shows a loading dialog, starts VCodeCountdownThread, generates
 * expectedVcode on the device through AccountUtil and sends a request built from it with
 * VCodeSendCallback. The register button validates every input and compares the typed code with
 * expectedVcode. Only then does it send phone, password and channel with RegisterResultCallback.
 * Registering can succeed only after a code was requested in the same activity instance, because
 * expectedVcode starts empty and an empty typed code is rejected earlier.
 */
package com.evmelio.android.wowifi.ui.personalmodule;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.b.a.a.a_2;
import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.AccountUtil;
import com.evmelio.android.wowifi.widget.XEditText;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

/**
 * 注册界面
 *
 */
public class ActivityRegister extends BaseActivity{

	private XTitleBar titleBar;
	private EditText phoneInput, vcodeInput;
	/**
	 * The right-drawable listener on this field is PasswordVisibilityListener.
	 */
	XEditText passwordInput;
	Button vcodeButton;
	private Button confirmButton;
	a_2 httpClient;
	LoadingDialog2 progressDialog;
	/**
	 * Both fields are re-read from the inputs on every click, so they always hold the last
	 * submitted text.
	 */
	String phone = "";
	String password = "";
	private String vcode = "";
	/**
	 * Replaced on each get-code click, so only the most recently issued code passes the register
	 * check.
	 */
	private String expectedVcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);
		httpClient = new a_2();
		initWidget();
	}

	@Override
	protected void initWidget() {
		titleBar = (XTitleBar)findViewById(R.id.personal_module_register_navigation_bar);
		titleBar.createBackImageView(this);
		titleBar.setMidddleText(getResources().getString(R.string.personal_module_login_link_register));
		phoneInput = (EditText)findViewById(R.id.personal_module_register_id_input);
		vcodeInput = (EditText)findViewById(R.id.personal_module_register_vcode_input);
		passwordInput = (XEditText)findViewById(R.id.personal_module_register_password_input);
		passwordInput.setDrawableRightListener(new PasswordVisibilityListener(ActivityRegister.this));
		vcodeButton = (Button)findViewById(R.id.personal_module_register_get_vcode);
		vcodeButton.setOnClickListener(new GetVCodeOnClickListener());
		confirmButton = (Button)findViewById(R.id.personal_module_register_confirm_button);
		confirmButton.setOnClickListener(new RegisterOnClickListener());
	}

	/**
	 * 获取验证码按钮点击监听器
	 *
	 */
	class GetVCodeOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The phone is trimmed, so an entry of spaces only counts as empty.
			phone = phoneInput.getText().toString().trim();
			if(phone.equals("")){
				Toast.makeText(ActivityRegister.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!AccountUtil.isValidPhone(phone)) {
				Toast.makeText(ActivityRegister.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// 请求发送验证码
				progressDialog = new LoadingDialog2(ActivityRegister.this,
						getResources().getString(R.string.personal_module_register_text_wait_for_send_vcode));
				progressDialog.showLoading();
				// 启动计时线程
				VCodeCountdownThread countdownThread = new VCodeCountdownThread(this);
				countdownThread.start();
				// 生成验证码
				expectedVcode = AccountUtil.generateVCode();
				// 建立请求URL
				String vcodeRequestUrl = AccountUtil.buildVCodeUrl(
						phone, expectedVcode, getString(R.string.personal_module_login_link_register));
				// 发送请求
				httpClient.a(vcodeRequestUrl, new VCodeSendCallback(this));
			}
		}
	}

	/**
	 * 注册按钮点击监听器
	 *
	 */
	class RegisterOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			/*
			 * 合法性检查
			 * 1、手机号、验证码和密码不能为空
			 * 2、手机号和密码格式检查
			 * 3、验证码比对
			 */

			phone = phoneInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			vcode = vcodeInput.getText().toString().trim();
			// Checks run in this order, and only the first failure is shown. With both phone and
			// password empty, only the phone message appears.
			if(phone.equals("")){
				Toast.makeText(ActivityRegister.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if(vcode.equals("")){
				Toast.makeText(ActivityRegister.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else if(password.equals("")){
				Toast.makeText(ActivityRegister.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!AccountUtil.isValidPhone(phone)) {
				Toast.makeText(ActivityRegister.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else if (!AccountUtil.isValidPassword(password)) {
				Toast.makeText(ActivityRegister.this, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
			} else if(!vcode.equals(expectedVcode)){
				Toast.makeText(ActivityRegister.this, "验证码不正确，请重新获取", Toast.LENGTH_SHORT).show();
			} else {
				// 请求注册
				progressDialog = new LoadingDialog2(ActivityRegister.this,
						getResources().getString(R.string.personal_module_register_text_wait_for_register));
				progressDialog.showLoading();
				String phoneNumber = phone;
				String userPassword = password;
				t params = new t();
				params.b("phone", phoneNumber);
				params.b("password", userPassword);
				// The channel parameter is always the fixed value wowifi.
				params.b("qudao", "wowifi");
				String registUrl = a_2.a(true, "http://203.0.113.10:86/restful/register.aspx", params);
				// 发送请求
				httpClient.a(registUrl, new RegisterResultCallback(this));
			}
		}
	}
}
