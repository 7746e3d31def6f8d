/*
 * Login screen that reads a phone number and password, checks that neither is empty, and passes
 * them to httpHelper with a LoginCallback. The fields can be prefilled from the launching intent
 * or from a RESULT_OK reply of the register screen, both through the "id" and "password" extras.
 * initWidget must run after setContentView, because it looks up every view it wires. It must also
 * run before the intent prefill, which writes into idInput and passwordInput. The two links open
 * the register screen for a result and the password screen with a title extra.
 */
package com.evmelio.android.wowifi.ui.personalmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.a_2;
import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.widget.XEditText;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActivityLogin extends BaseActivity {
	XEditText idInput;
	XEditText passwordInput;
	private TextView findPasswordLink;
	private TextView registerLink;
	private Button loginButton;
	private XTitleBar titleBar;
	a_2 httpHelper;
	LoadingDialog2 waitDialog;
	String phone = "";
	String password = "";
	private String loginId = "";
	private String loginPassword = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		httpHelper = new a_2();
		this.initWidget();

		Intent dataIntent = getIntent();
		if (dataIntent != null) {
			// getStringExtra yields null when an extra is absent, so loginId and loginPassword can
			// become null here despite their empty-string defaults.
			loginId = dataIntent.getStringExtra("id");
			loginPassword = dataIntent.getStringExtra("password");
			idInput.setText(loginId);
			passwordInput.setText(loginPassword);
		}

	}

	class LoginListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Trimming makes a whitespace-only entry count as empty, and phone is checked before
			// password, so each tap shows at most one toast.
			phone = idInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();

			if (phone.equals("")) {
				Toast.makeText(ActivityLogin.this, "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (password.equals("")) {
				Toast.makeText(ActivityLogin.this, "密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}

			String userId = phone;
			String userPassword = password;

			// The trimmed values go to params under the keys phone and password; the string
			// returned by a_2.a then replaces loginUrl, and that string is what httpHelper.a
			// receives together with a LoginCallback built on this listener.
			t params = new t();

			params.b("phone", userId);
			params.b("password", userPassword);

			String loginUrl = "http://203.0.113.10:86/restful/login.aspx";
			loginUrl = a_2.a(true, loginUrl, params);
			httpHelper.a(loginUrl, new LoginCallback(this));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initWidget() {
		titleBar = (XTitleBar) this
				.findViewById(R.id.personal_module_login_navigation_bar);
		titleBar.setMidddleText(this.getResources().getString(
				R.string.personal_module_login_button_confirm));
		titleBar.createBackImageView(this);

		this.idInput = (XEditText) this
				.findViewById(R.id.personal_module_login_id_input);
		this.idInput.setDrawableRightListener(new ClearTextListener(this));

		this.passwordInput = (XEditText) this
				.findViewById(R.id.personal_module_login_password_input);
		this.passwordInput
				.setDrawableRightListener(new PasswordVisibilityListener(this));

		this.registerLink = (TextView) this
				.findViewById(R.id.personal_module_login_link_register);

		this.registerLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityLogin.this,
						ActivityRegister.class);
				// The register screen is told it was opened from login; request code 1 is never
				// checked in onActivityResult, which accepts any OK result that carries data.
				intent.putExtra("from", "login");
				startActivityForResult(intent, 1);

			}
		});

		this.findPasswordLink = (TextView) this
				.findViewById(R.id.personal_module_login_link_find_password);

		this.findPasswordLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ActivityLogin.this,
						ActivityModifyPassword.class);
				// The title extra is this link's own text; ActivityModifyPassword shows it in its
				// title bar and prefills the stored id only when it equals
				// personal_profile_title_password.
				intent.putExtra(
						"modify_password_title",
						ActivityLogin.this
								.getResources()
								.getString(
										R.string.personal_module_login_link_find_password));
				startActivity(intent);
			}
		});

		this.loginButton = (Button) this.findViewById(R.id.login_button);
		this.loginButton.setOnClickListener(new LoginListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or data-less result leaves whatever the user already typed untouched.
		if (resultCode == RESULT_OK && data != null) {
			loginId = data.getStringExtra("id");
			loginPassword = data.getStringExtra("password");
			idInput.setText(loginId);
			passwordInput.setText(loginPassword);
		}
	}

	// Shows the given account ids in a drop-down list below the anchor view.
	static void showAccountPopup(ActivityLogin login, View anchor,
			Set<String> accounts) {
		// The set is copied into a list because both the adapter and AccountItemClickListener
		// receive this same list, so a clicked position indexes the account the row displays.
		List<String> accountList = new ArrayList<String>();
		for (String account : accounts) {
			accountList.add(account);
		}
		View popupView = LayoutInflater.from(login).inflate(
				R.layout.popup_window_listview, null);
		XPopupWindow popupWindow = new XPopupWindow(popupView, 500, login,
				false);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(login,
				R.layout.popup_window_listview_item, accountList);
		ListView listView = (ListView) popupView
				.findViewById(R.id.pop_window_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AccountItemClickListener(login,
				accountList, popupWindow));
		popupWindow.showAsDropDown(anchor, 0, 10);
	}
}
