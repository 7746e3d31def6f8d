/*
 * Shows the manager contact carried in the launching intent and lets the user dial that number or
 * open the video package screen. initLayout binds the views and fills them from the serialized
 * QryVnoInfoBean. onClick later reads the phone number back out of the TextView it was written to.
 * Dialling goes through callPhone: where a runtime check is needed, it may request CALL_PHONE
 * first and finish the call in onRequestPermissionsResult. MainActivity.currentPage holds "5" from
 * initLayout until onDestroy sets it to "1".
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.my.recharge.video.activity.ActivitySelectVideoPackageTwo;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;

/**
 * 联系客服
 */
public class ActivityContactRecharge extends BaseActivity {

	private Context context;

	private XTitleBar titleBar;

	private TextView personView; // 姓名
	private TextView jobView; // 身份
	private TextView phoneView; // 联系方式

	private Button callButton; // 转接客服

	private ImageView videoImage;

	private final String tag = ActivityWifiByCardOrder.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_recharge);
		context = this;
		initLayout();
	}

	/**
	 * 初始化布局文件
	 */
	@Override
	protected void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.personal_recharge_wifi_contact_navigation_bar);
		titleBar.setMidddleText("客服中心");
		titleBar.createActivityBackImageView(this);

		personView = (TextView) findViewById(R.id.tv_recharge_wifi_contact_person);

		jobView = (TextView) findViewById(R.id.tv_recharge_wifi_contact_job);

		phoneView = (TextView) findViewById(R.id.tv_recharge_wifi_contact_phone);
		fillContactInfo();

		callButton = (Button) findViewById(R.id.bt_recharge_wifi_contact_call);
		callButton.setOnClickListener(this);

		videoImage = (ImageView) findViewById(R.id.iv_contact_video);
		videoImage.setOnClickListener(this);
		// Shared static state: it is set here and overwritten with "1" in onDestroy.
		MainActivity.currentPage = "5";
	}

	/**
	 * 填充经理或客服信息
	 */
	private void fillContactInfo() {
		// The intent must carry this extra under the key qryVnoInfoBean. When there is no manager
		// name, the job label is hidden and the name and phone views keep their layout text.
		QryVnoInfoBean qryVnoInfoBean = (QryVnoInfoBean) getIntent().getSerializableExtra("qryVnoInfoBean");
		if (!TextUtils.isEmpty(qryVnoInfoBean.body.Manager)) {
			personView.setText(qryVnoInfoBean.body.Manager);
			phoneView.setText(qryVnoInfoBean.body.ManagerPhone);
		} else {
			jobView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		MainActivity.currentPage = "1";
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_recharge_wifi_contact_call:
				// The dialled number is whatever text phoneView holds, which fillContactInfo set
				// from ManagerPhone when a manager was present.
				String phone = phoneView.getText().toString();
				callPhone(phone);
				break;
			case R.id.iv_contact_video:
				startActivity(createIntent(ActivitySelectVideoPackageTwo.class));
				break;
		}
	}


	private void callPhone(String number) {
		// An empty number returns without doing anything. If a runtime check is needed and
		// CALL_PHONE is missing, dialling is deferred to onRequestPermissionsResult under request
		// code 1; otherwise it dials at once.
		if (!TextUtils.isEmpty(number)) {
			// 先检查权限
			if (DeviceUtil.isPermissionCheckNeeded()) {
				int hasPermission = ContextCompat.checkSelfPermission(ActivityContactRecharge.this, Manifest.permission.CALL_PHONE);
				if (hasPermission != PackageManager.PERMISSION_GRANTED) {
					// 没有权限，然后去申请权限；号码放在第二项，供回调时取用
					ActivityCompat.requestPermissions(ActivityContactRecharge.this, new String[]{Manifest.permission.CALL_PHONE, number}, 1);
				} else {
					DeviceUtil.callNumber(number, this);
				}
			} else {
				DeviceUtil.callNumber(number, this);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		// Request code 1 matches callPhone. The number is read back from slot 1 of the permissions
		// array it was passed in. Only the first result, for CALL_PHONE, decides between dialling
		// and the no-permission toast.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				DeviceUtil.callNumber(permissions[1], this);
			} else {
				ToastUtil.showToast(this, "您没有拨打电话权限", Toast.LENGTH_LONG);
			}
		}
	}
}
