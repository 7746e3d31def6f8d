/*
 * Password change screen: the submit button checks the old, new and repeated passwords, then sends
 * an updateCustPwd request with the saved account and the encrypted passwords. The reply arrives
 * in visitSuccess. On success, the saved login details are removed, the login screen is opened,
 * and this screen reports RESULT_OK and closes. A known wrong-old-password code instead clears all
 * three fields so the user can retry.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.UpdateCustPwdBodyBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.widget.XPasswordLayout;
import com.evmelio.android.wowifi.widget.XTitleBar;

import org.json.JSONException;

public class ActivityModifyPassword extends BaseActivity {
	
	private Context context;
	private XTitleBar titleBar;
	private XPasswordLayout oldPasswordLayout;
	private XPasswordLayout newPasswordLayout;
	private XPasswordLayout confirmPasswordLayout;
	private Button submitButton;
	private String oldPassword = "";
	private String newPassword = "";
	private String confirmPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initLayout();
	}
	
	@Override
	protected void initLayout() {
		context = this;
		// The activity is the listener of the inherited httpVisit, so the reply to the request
		// sent in onClick comes back to visitSuccess with tag 0.
		httpVisit = new BaseHttpVisit(context);
		httpVisit.setListener(this);
        // 标题栏
		titleBar = (XTitleBar) findViewById(R.id.personal_module_find_password_navigation_bar);
		titleBar.setMidddleText(getString(R.string.personal_profile_password));
		titleBar.createActivityBackImageView(this);
		oldPasswordLayout = (XPasswordLayout) findViewById(R.id.new_password);
		newPasswordLayout = (XPasswordLayout) findViewById(R.id.personal_module_find_password);
		confirmPasswordLayout = (XPasswordLayout) findViewById(R.id.personal_module_find_password_again);
		submitButton = (Button) findViewById(R.id.find_password_button);
		// The activity itself handles the click, so the checks live in its onClick override.
		submitButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
        com.umeng.a.g.a("ActivityModifyPassword");
        com.umeng.a.g.b(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
        com.umeng.a.g.b("ActivityModifyPassword");
        com.umeng.a.g.a(this);
	}
	
	@Override
	public void onClick(View v) {
	    // super.onClick runs first, and the password checks below then run without looking at
	    // which view was clicked.
	    super.onClick(v);
	    oldPassword = oldPasswordLayout.getPasswordEdit().getText().toString().trim();
        newPassword =newPasswordLayout.getPasswordEdit().getText().toString().trim();
        confirmPassword = confirmPasswordLayout.getPasswordEdit().getText().toString().trim();
        // Checks stop at the first failure with a toast, in this order: empty old password, new
        // password rejected by CommonUtils.matchesUserId, empty repeat, and repeat different from
        // the new password.
        if (oldPassword.equals("")) {
            ToastUtil.showToast(context, "请输入原始密码", Toast.LENGTH_SHORT);
        } else if (!CommonUtils.matchesUserId(newPassword)) {
            ToastUtil.showToast(context, "请输入由6-20位字母、数字、@、_、.组成的新密码", Toast.LENGTH_SHORT);
        } else if (confirmPassword.equals("")) {
            ToastUtil.showToast(context, "再次输入密码为空", Toast.LENGTH_SHORT);
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showToast(context, "两次输入的密码不一致", Toast.LENGTH_SHORT);
        } else {
            String account = PreferenceHelper.getString2(context, "loginAccount");
            UpdateCustPwdBodyBean body = new UpdateCustPwdBodyBean();
            body.custCode = account;
            body.oldPwd = TripleDesCipher.encrypt(oldPassword);
            // confirmPassword equals newPassword once the checks pass, so either could be sent.
            // The account is read from the same "loginAccount" preference that the login screen
            // uses to prefill its phone field.
            body.newPwd = TripleDesCipher.encrypt(confirmPassword);
            httpVisit.sendRequestWithVnoCode("updateCustPwd", body, R.string.being_modify, 0);
        }
	}
	
	@Override
	public void visitSuccess(String json, int... who) {
	    try {
            switch (who[0]) {
            case 0:
                HeadBean hb = JsonUtils.fromJson(json, HeadBean.class);
                // Success is retflag "0". The saved login details are cleared before the login
                // screen is started, so it opens without a stored password to restore.
                if ("0".equals(hb.head.retflag)) {
                    clearSavedLogin();
                    ToastUtil.showToast(context, "密码修改成功，请重新登录");
                    setResult(RESULT_OK);
                    startActivity(createIntent(ActivityLogin.class));
                    finish();
                } else if("WBOSS-03-0003".equals(hb.head.retflag)){
                    ToastUtil.showToast(context, "原密码错误，请重新输入！");
                    oldPasswordLayout.getPasswordEdit().setText("");
                    newPasswordLayout.getPasswordEdit().setText("");
                    confirmPasswordLayout.getPasswordEdit().setText("");
                }else{
                    ToastUtil.showToast(context, "密码修改失败，请稍候重试！");
                }
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "密码修改失败，请稍候重试！");
        }
	}
	
	/**
	 * Removes eight stored keys but keeps "loginAccount", so the login screen still prefills the
	 * account while no stored password remains for it.
	 */
	private void clearSavedLogin() {
        PreferenceHelper.removePreference(context, "custCode");
        PreferenceHelper.removePreference(context, "password");
        PreferenceHelper.removePreference(context, "loginPassword");
        PreferenceHelper.removePreference(context, "vnoCode");
        PreferenceHelper.removePreference(context, "vnoName");
        PreferenceHelper.removePreference(context, "custName");
        PreferenceHelper.removePreference(context, "userPhoto");
        PreferenceHelper.removePreference(context, "nickName");
    }
}
