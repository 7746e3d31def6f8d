/*
 * Rebinds the logged-in account to this device after SMS verification. initLayout wires the HTTP
 * helper, an SMS content observer whose handler messages reach fillVerifyCode, and both buttons.
 * The get-code button checks network and phone, then sends an SMS request; a successful reply in
 * visitSuccess starts the 60-second button countdown. The submit button checks the code and sends
 * a modifyUuid request tagged 0, whose reply shows either the remaining unbind count or an
 * exhausted-quota dialog. finish always also opens the login screen, and onDestroy unregisters the
 * observer, clears the handler and cancels the timer.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.bean.MsmBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.ModifyUuidBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.SendMsgBodyBean;
import com.evmelio.android.wowifi.ui.wifi.bean.UuidNewBean;
import com.evmelio.android.wowifi.util.AppConstants;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.DeviceUuid;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.sms.SmsCodeObserver;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import org.json.JSONException;

/**
 * 解绑设备号
 */
public class ActivityUpdateDeviceNumber extends BaseActivity {

	/**
	 * Set in onCreate before initLayout runs, and used for the HTTP helper, toasts and dialogs.
	 */
	private Context context;

	private static final String TAG = ActivityUpdateDeviceNumber.class.getSimpleName();
	private EditText phoneEdit, vcodeEdit;
	private Button submitButton;
	private XTitleBar titleBar;
	private Handler handler;
	private SmsCodeObserver smsCodeObserver;
	/**
	 * custCode comes from the "loginAccount" preference, deviceType is "pad" or "phone", and
	 * validCode holds the trimmed input read on submit for submitDeviceNumber to send.
	 */
	private String validCode, custCode, deviceType, uuid;
	/**
	 * Checked in the success dialog: non-empty finishes with a success toast, empty calls
	 * showNotifyDialog instead.
	 */
	String pushId;
	private String title;
	DefaultDialog dialog;
	/**
	 * Package-private so UpdateDeviceNumberCountDownTimer can disable and relabel it during the
	 * countdown.
	 */
	Button getVcodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_authid);
		context = this;
		// Must follow setContentView, because initLayout looks up views in that layout.
		initLayout();
	}

	@Override
	protected void initLayout() {
		httpVisit = new BaseHttpVisit(context);
		httpVisit.setListener(this);
		// Every message posted to this handler ends in fillVerifyCode through the callback.
		handler = new Handler(new UpdateDeviceNumberHandlerCallback(this));
		deviceType = DeviceUtil.isPad(this) ? "pad" : "phone";
		smsCodeObserver = new SmsCodeObserver(context, handler, AppConstants.smsUri);
		// Passing true also reports changes under descendant URIs; the observer is unregistered in
		// onDestroy.
		getContentResolver()
				.registerContentObserver(AppConstants.smsUri, true, smsCodeObserver);
		title = getIntent().getStringExtra("title");

		custCode = PreferenceHelper.getString(this, "loginAccount");

		titleBar = (XTitleBar) findViewById(R.id.register_authid_navigation_bar);
		titleBar.setMidddleText(title);
		titleBar.createActivityBackImageView(this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		phoneEdit = (EditText) findViewById(R.id.register_authid_phone);
		vcodeEdit = (EditText) findViewById(R.id.register_authid_vcode);
		getVcodeButton = (Button) findViewById(R.id.register_authid_btn_get_vcode);
		getVcodeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.register_authid_btn_submit);
		submitButton.setOnClickListener(this);

		// The phone field is locked to the stored login account, so both buttons validate that
		// value.
		phoneEdit.setEnabled(false);
		phoneEdit.setText(custCode);

		// 重新绑定
		submitButton.setText("重新绑定");
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.a("ActivityUpdateDeviceNumber"); // 统计页面
		com.umeng.a.g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.b("ActivityUpdateDeviceNumber"); // 统计页面
		com.umeng.a.g.a(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering and clearing pending messages stops fillVerifyCode running after teardown,
		// and cancelling the timer stops it relabeling the button.
		getContentResolver().unregisterContentObserver(smsCodeObserver);
		handler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Read once here and shared by both branches.
		String phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		/**
		 * 获取验证码
		 */
		case R.id.register_authid_btn_get_vcode:
			// With no network a dialog is shown and no request is sent.
			if (!DeviceUtil.isNetworkAvailable(context)) {
				dialog = new DefaultDialog(context,
						getString(R.string.no_network),
						"确定", null);
				dialog.showDialog();
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(context, "请输入手机号码");
				return;
			} else if (!CommonUtils.isMobileNumber(phone)) {
				ToastUtil.showToast(context, "请输入正确的手机号码");
				return;
			}
			// The countdown is not started here; visitSuccess starts it only once the reply has
			// retflag "0".
			SendMsgBodyBean bean = httpVisit.createSendMsgBody(phone, "3");
			httpVisit.sendMsg(bean);
			break;

		/**
		 * 提交
		 */
		case R.id.register_authid_btn_submit:
			// Stored in the field so submitDeviceNumber can put it in the request body.
			validCode = vcodeEdit.getText().toString().trim();
			if (!DeviceUtil.isNetworkAvailable(context)) {
				dialog = new DefaultDialog(context,
						getString(R.string.no_network),
						"确定", null);
				dialog.showDialog();
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(context, "手机号码不能为空");
				return;
			} else if (!CommonUtils.isMobileNumber(phone)) {
				ToastUtil.showToast(context, "请输入正确的手机号码");
				return;
			} else if (TextUtils.isEmpty(validCode)) {
				ToastUtil.showToast(context, "验证码不能为空");
				return;
			}
			submitDeviceNumber();
			break;
		}
	}

	/**
	 * 倒计时
	 */
	private UpdateDeviceNumberCountDownTimer timer;

	public void startCountDown() {
		// Cancelling any running timer keeps two countdowns from writing to the same button.
		if (timer != null) {
			timer.cancel();
		}
		// 60000 ms with 1000 ms ticks; for example 45300 ms left gives 45300 / 1000 = 45, shown as
		// "45秒后重新获取".
		timer = new UpdateDeviceNumberCountDownTimer(this,
				60000, 1000);
		timer.start();
	}

	/**
	 * 设备绑定
	 */
	private void submitDeviceNumber() {
		// uuid and pushId both come from DeviceUuid.getUuid.
		uuid = DeviceUuid.getUuid(this);
		pushId = DeviceUuid.getUuid(this);
		ModifyUuidBodyBean modifyUuidBody = new ModifyUuidBodyBean();
		modifyUuidBody.custCode = custCode;
		modifyUuidBody.uuid = uuid;
		modifyUuidBody.validcode = validCode;
		modifyUuidBody.deviceType = deviceType;
		modifyUuidBody.systemType = "android";
		modifyUuidBody.pushId = pushId;
		// Tag 0 sends the reply to the case 0 branch of visitSuccess.
		httpVisit.sendRequestWithVnoCode("modifyUuid", modifyUuidBody, R.string.being_modify,
				0);
	}

	@Override
	public void finish()
	{
		// Every exit, including the back arrow and both result dialogs, lands on ActivityLogin.
		super.finish();
		startActivity(createIntent(ActivityLogin.class));
	}

	/**
	 * 动态获取读短信权限
	 */
	public void fillVerifyCode() {
		// Where runtime permissions apply and READ_SMS is missing, it is requested with code 1 and
		// the fill waits for handlePermissionResult; otherwise the code is filled at once.
		if (DeviceUtil.isRuntimePermissionRequired()) {
			if (ContextCompat.checkSelfPermission(ActivityUpdateDeviceNumber.this,
					Manifest.permission.READ_SMS)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ActivityUpdateDeviceNumber.this,
						new String[] {Manifest.permission.READ_SMS}, 1);
			} else {
				vcodeEdit.setText(smsCodeObserver.getVerifyCode());
			}
		} else {
			vcodeEdit.setText(smsCodeObserver.getVerifyCode());
		}
	}

	/**
	 * 处理动态获取读短信权限
	 * {@inheritDoc}
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		handlePermissionResult(requestCode, grantResults);
	}

	/**
	 * 处理动态获取读短信权限结果
	 * @param requestCode 请求码
	 * @param grantResults 结果集
	 */
	private void handlePermissionResult(int requestCode, int[] grantResults) {
		// Only request code 1, the one used by fillVerifyCode, is handled.
		switch (requestCode) {
		case 1:
			// The length check covers an empty result array, which Android returns when the
			// request is cancelled.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				vcodeEdit.setText(smsCodeObserver.getVerifyCode());
			} else {
				ToastUtil.showToast(ActivityUpdateDeviceNumber.this, "读取短信权限已被禁用", Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void visitSuccess(String responseInfo, int... which) {

		try {
			// which[0] is the request tag: -1 for the SMS-send reply, 0 for the modifyUuid reply.
			switch (which[0]) {
			case -1:
				MsmBean bean = JsonUtils.fromJson(responseInfo, MsmBean.class);

				if ("0".equals(bean.head.retflag)) {
					startCountDown();
					ToastUtil.showToast(context, "短信获取成功，请稍候...");
				} else if (!TextUtils.isEmpty(bean.head.reason)) {
					ToastUtil.showToast(context, bean.head.reason);
				} else {
					ToastUtil.showToast(context, "短信获取失败，请稍候重试！");
				}
				break;
			case 0:
				HeadBean headbean = JsonUtils.fromJson(responseInfo, HeadBean.class);
				// The same response is parsed twice: HeadBean for the status, UuidNewBean for
				// body.unBindCount.
				UuidNewBean uuidbean =JsonUtils.fromJson(responseInfo, UuidNewBean.class);

				if ("0".equals(headbean.head.retflag)) {
					// The flag is stored before either dialog, whatever the unbind count.
					PreferenceHelper.putBoolean(context, "isNewDviceNumber", true);

					if ("0".equals(uuidbean.head.retflag))
					{
						// For example, unBindCount 2 shows "你的解绑次数还有2次".
						dialog = new DefaultDialog(ActivityUpdateDeviceNumber.this, R.style.XDialog, "你的解绑次数还有" + uuidbean.body.unBindCount + "次", "确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
								if (!TextUtils.isEmpty(pushId)) {

									ToastUtil.showToast(ActivityUpdateDeviceNumber.this,
											"设备绑定成功");
									finish();
								} else {
									showNotifyDialog();
								}
							}
						});
						dialog.show();
					}
					else
					{

						// In this branch the free unbinds are used up; confirming just dismisses
						// and finishes.
						dialog = new DefaultDialog(ActivityUpdateDeviceNumber.this, R.style.XDialog, "您的免费解绑已经使用完，请联系客服", "知道了", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
								finish();
							}
						});
						dialog.show();
					}

				} else if ("WBOSS-00-0030".equals(headbean.head.retflag)) {

					// This specific retflag is reported as a wrong verification code.
					ToastUtil.showToast(context, "验证码不正确，" + "请输入正确的验证码");
				} else if (!TextUtils.isEmpty(headbean.head.reason)) {
					ToastUtil.showToast(context, headbean.head.reason);
				} else {
					ToastUtil.showToast(context, "设备绑定失败，请稍候重试！");
				}
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			// Parse failures are only printed; the user gets no toast.
			e.printStackTrace();
		}
	}
}
