/*
 * Login screen: it suggests past accounts from the "user_history" preference set, refills the
 * saved account and password on each resume, checks the typed phone number and password when the
 * login button is clicked, and hands the request to a Login helper. The activity is both the
 * listener of the inherited httpVisit and the listener of the Login helper. Server replies
 * therefore arrive in visitSuccess, are parsed and given back to the helper, and a successful
 * login comes back through onLoginSuccess, which closes the screen. As text watcher of the phone
 * field, it keeps the password field in step with the saved account.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.my.loginout.bean.LoginBean;
import com.evmelio.android.wowifi.ui.my.loginout.logic.Login;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.widget.XPasswordLayout;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * 登录界面
 * 
 */
public class ActivityLogin extends BaseActivity 
	implements TextWatcher, Login.LoginListener{
	
	private Context context;
	private XTitleBar titleBar;
	private AutoCompleteTextView phoneInput;
	private EditText passwordEdit;
	private XPasswordLayout passwordLayout;
	private Button loginButton;
	private TextView registerLink;
	private TextView findPasswordLink;
	private DefaultDialog loadingDialog;
	private Login loginLogic;
	/**
	 * Last trimmed values read from the two fields by the login button; they change only on the
	 * next click.
	 */
	private String phone = "";
	private String password = "";
	/**
	 * Account and stored password read from preferences in onResume; the text watcher compares the
	 * phone field with savedAccount to decide whether to restore savedPassword.
	 */
	private String savedAccount = "";
	private String savedPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		initLayout();
	}
	
	@Override
	protected void initLayout() {
		// httpVisit is not declared here, so it is the inherited field; both listeners point back
		// to this activity, which is how replies reach visitSuccess and the helper's result
		// reaches onLoginSuccess.
		httpVisit = new BaseHttpVisit(context);
		httpVisit.setListener(this);
		loginLogic = new Login(this);
		loginLogic.setListener(this);
		// A null or empty history leaves the list empty, so the adapter simply offers no
		// suggestions instead of failing.
		Set<String> loginInfo = getPrefStringSet("user_history");
		List<String> adapterList = new ArrayList<String>();
		if (loginInfo != null) {
			if (loginInfo.size() > 0) { // 数据大于0
				for (String item : loginInfo) {
					adapterList.add(item);
				}
			}
		}
		ArrayAdapter<String> adapters = new ArrayAdapter<String>(this, R.layout.popup_window_listview_item, adapterList);
		titleBar = (XTitleBar) this.findViewById(R.id.personal_module_login_navigation_bar);
        titleBar.setMidddleText(getResources().getString(R.string.login_button_confirm));
        titleBar.createActivityBackImageView(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        phoneInput = (AutoCompleteTextView) this.findViewById(R.id.personal_module_login_id_input);
        phoneInput.setAdapter(adapters);
        phoneInput.setThreshold(0);
        phoneInput.setDropDownWidth(400);//下拉控件宽度
        phoneInput.setDropDownVerticalOffset(10);//下拉位置相对于文本框的偏移量
        // Because the watcher is registered here, the setText of the saved account in onResume
        // also runs afterTextChanged.
        phoneInput.addTextChangedListener(this);
        phoneInput.setOnFocusChangeListener(new LoginFocusChangeListener(this));
        passwordLayout = (XPasswordLayout) findViewById(R.id.personal_module_login_password_input);
        passwordEdit = passwordLayout.getPasswordEdit();
        registerLink= (TextView) findViewById(R.id.personal_module_login_link_register);
        registerLink.setOnClickListener(new View.OnClickListener() {
            
        	@Override
        	public void onClick(View arg0) {
        	    // Request code 1 is checked in onActivityResult, where an OK result from
        	    // registration closes this screen too.
        	    startActivityForResult(createIntent(ActivityRegister.class).putExtra("from", "login"),1);
        	}
        	
        });
        findPasswordLink = (TextView) findViewById(R.id.personal_module_login_link_find_password);
        findPasswordLink.setOnClickListener(new View.OnClickListener() {
            
        	@Override
        	public void onClick(View arg0) {
        		startActivity(createIntent(ActivityForgetPassword.class));
        	}
        	
        });
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new LoginListener());
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
        com.umeng.a.g.a("ActivityLogin");
        com.umeng.a.g.b(this);
        // The saved account must be read before the setText below, because setText fires
        // afterTextChanged, which compares the field with savedAccount; with the fresh value they
        // match and the password is refilled.
        savedAccount = PreferenceHelper.getString2(this, "loginAccount");
        savedPassword = PreferenceHelper.getString2(this, "loginPassword");
        phoneInput.setText(savedAccount);
        // An empty stored password skips this decrypt, leaving the field as the watcher set it.
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordEdit.setText(TripleDesCipher.decrypt(savedPassword));
        }
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
        com.umeng.a.g.b("ActivityLogin");
        com.umeng.a.g.a(this);
	}
	
	private class LoginListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            phone = phoneInput.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            // Checks run in a fixed order and stop at the first failure, so only one message
            // shows: no network gives a dialog, then empty phone, malformed phone and empty
            // password each give a toast.
            if (!DeviceUtil.isNetworkAvailable(context)) {
                loadingDialog = new DefaultDialog(context, 
                    getString(R.string.no_network), "确定", null);
                loadingDialog.showDialog();
            } else if (TextUtils.isEmpty(phone)) { // 未输入手机号
                ToastUtil.showToast(context, "手机号码不能为空", Toast.LENGTH_SHORT);
            } else if (!CommonUtils.isMobileNumber(phone)) { // 请输入正确的手机号
                ToastUtil.showToast(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(password)) { // 密码为空
                ToastUtil.showToast(context, "密码不能为空", Toast.LENGTH_SHORT);
            } else {
                // The password reaches Login only after TripleDesCipher.encrypt, and the two true
                // flags are passed to Login as they are.
                loginLogic.login(httpVisit, phone, TripleDesCipher.encrypt(password), 
                    true, true);
            }
        }
        
    }

	/*
	 * 输入前执行
	 */
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    
	}

	
	@Override
	public void afterTextChanged(Editable s) {
	    // Any edit that makes the field differ from the saved account clears the password, and
	    // typing back to the exact saved account restores it. Example: with 13800000000 saved,
	    // typing a twelfth digit empties the password field, and deleting that digit fills it
	    // again.
	    if (!savedAccount.equals(s.toString())) {
            passwordEdit.setText("");
        } else {
            passwordEdit.setText(TripleDesCipher.decrypt(savedPassword));
        }
	}

	/**
	 * 销毁界面
	 */
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 接口调用成功
	 */
	@Override
	public void visitSuccess(String json, int... who) {
		try {
			// Only replies tagged 0 are handled: they are parsed as LoginBean and handed to the
			// Login helper. Other tags are ignored, and a parse error is only printed.
			switch (who[0]) {
			case 0:
				LoginBean lbeb = JsonUtils.fromJson(json, LoginBean.class);
				loginLogic.handleLoginResponse(lbeb);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onLoginSuccess() {
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1, the registration screen, closes the login screen;
        // any other result leaves it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                finish();
                break;
            default:
                break;
            }
        }
    }
}
