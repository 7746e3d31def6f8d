/*
 * Password reset screen: a phone number gets a verification code, and that code plus a new
 * password are then submitted for the phone. vcodeClickListener generates the expected code on the
 * device with AccountUtil.createVcode and keeps it in expectedVcode. It then starts
 * CountdownThread and requests the send. confirmClickListener later compares the typed code
 * against that stored value before posting the new password with ResetPasswordCallback. The code
 * request must therefore come first within the same activity instance, and both listeners reassign
 * the shared phone and waitDialog fields.
 */
package com.evmelio.android.wowifi.ui.personalmodule;

import android.content.Intent;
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
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XEditText;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

import org.json.JSONObject;

public class ActivityModifyPassword extends BaseActivity {
	private XTitleBar titleBar;
	private Button confirmButton;
	a_2 httpHelper;
	LoadingDialog2 waitDialog;
	EditText phoneInput;
	EditText vcodeInput;
	XEditText passwordInput;
	Button vcodeButton;

	String title = "";
	String phone = "";
	String newPassword = "";
	String vcode = "";
	String expectedVcode = "";

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		this.setContentView(R.layout.activity_find_password);
		this.httpHelper = new a_2();
		this.initWidget();
	}

	@Override
	protected void initWidget() {

		Intent dataIntent = getIntent();

		// The extra may be absent, giving a null title; the title bar then keeps its layout text,
		// and null is what buildVcodeUrl later receives.
		title = dataIntent.getStringExtra("modify_password_title");

		this.phoneInput = (EditText) this
				.findViewById(R.id.personal_module_find_password_id_input);

		this.vcodeInput = (EditText) this
				.findViewById(R.id.personal_module_find_password_vcode_input);

		this.titleBar = (XTitleBar) this
				.findViewById(R.id.personal_module_find_password_navigation_bar);
		this.titleBar.createBackImageView(this);

		if (title != null) {
			this.titleBar.setMidddleText(title);
			// The phone field is prefilled from the saved id preference only when the title equals
			// personal_profile_title_password.
			if (title.equals(getResources().getString(
					R.string.personal_profile_title_password))) {
				phoneInput.setText(PrefUtil.getString(this, "id"));
			}
		}

		this.passwordInput = (XEditText) this
				.findViewById(R.id.personal_module_find_password_password_input);
		this.passwordInput
				.setDrawableRightListener(new NewPasswordVisibilityListener(this));

		this.vcodeButton = (Button) this
				.findViewById(R.id.personal_module_find_password_get_vcode);
		// The listener fields are initialized at construction, before onCreate runs, so they are
		// already set when initWidget attaches them.
		this.vcodeButton.setOnClickListener(vcodeClickListener);

		this.confirmButton = (Button) this
				.findViewById(R.id.find_password_button);
		this.confirmButton.setOnClickListener(confirmClickListener);
	}

	private View.OnClickListener vcodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			phone = phoneInput.getText().toString().trim();

			if (phone.equals("")) {
				Toast.makeText(ActivityModifyPassword.this, "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!AccountUtil.isPhoneNumber(phone)) {
				Toast.makeText(ActivityModifyPassword.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Each valid tap replaces the waitDialog reference with a new dialog, and the
			// countdown starts before the request is made.
			waitDialog = new LoadingDialog2(
					ActivityModifyPassword.this,
					ActivityModifyPassword.this
							.getResources()
							.getString(
									R.string.personal_module_register_text_wait_for_send_vcode));

			waitDialog.showDialog();

			CountdownThread countdownThread = new CountdownThread(this);
			countdownThread.start();

			// buildVcodeUrl also takes the title, so the URL can depend on which screen opened
			// this one.
			expectedVcode = AccountUtil.createVcode();
			String url = AccountUtil.buildVcodeUrl(phone, expectedVcode, title);
			httpHelper.a(url, new SendCodeCallback(this));
		}
	};

	private View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			phone = phoneInput.getText().toString().trim();
			newPassword = passwordInput.getText().toString().trim();
			vcode = vcodeInput.getText().toString().trim();

			// Checks run in this order: empty fields first, then the phone and password formats,
			// then the code, so each tap shows at most one toast.
			if (phone.equals("")) {
				Toast.makeText(ActivityModifyPassword.this, "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (vcode.equals("")) {
				Toast.makeText(ActivityModifyPassword.this, "验证码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (newPassword.equals("")) {
				Toast.makeText(ActivityModifyPassword.this, "密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!AccountUtil.isPhoneNumber(phone)) {
				Toast.makeText(ActivityModifyPassword.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!AccountUtil.isPasswordValid(newPassword)) {
				Toast.makeText(ActivityModifyPassword.this, "请输入6-20位密码",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!vcode.equals(expectedVcode)) {
				Toast.makeText(ActivityModifyPassword.this, "验证码不正确，请重新获取",
						Toast.LENGTH_SHORT).show();
				return;
			}

			waitDialog = new LoadingDialog2(
					ActivityModifyPassword.this,
					ActivityModifyPassword.this
							.getResources()
							.getString(R.string.progress_submiting_text));
			waitDialog.showDialog();

			// For a new password abc123, the data value becomes
			// {"Key":"new_pwd","Value":"abc123"}.
			t params = new t();
			params.b("entityname", "new_jyuser");
			params.b("phone", phone);
			// The password is JSON-quoted so quotes or backslashes in it cannot break the payload.
			params.b("data", "{\"Key\":\"new_pwd\",\"Value\":"
					+ JSONObject.quote(newPassword) + "}");

			String url = "http://203.0.113.10:86/restful/update_phone.aspx";
			httpHelper.a(url, params, new ResetPasswordCallback(this));
		}
	};
}
