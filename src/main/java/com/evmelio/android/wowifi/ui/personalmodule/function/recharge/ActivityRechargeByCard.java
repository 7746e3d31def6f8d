/*
 * Card recharge screen. The phone number is prefilled from the "mobile" preference. On submit the
 * inputs are checked in order: empty phone, empty card number, empty password, then phone format
 * via AccountUtil.isValidPhone, and the first failure is shown as a toast. Only when all checks
 * pass is a loading dialog shown and the fields sent under user, card and pwd with a
 * RechargeCallback.
 */
package com.evmelio.android.wowifi.ui.personalmodule.function.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.AccountUtil;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XEditText;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

public class ActivityRechargeByCard extends BaseActivity {
	
	/*界面控件*/
	private XTitleBar titleBar;
	XEditText mobileInput;
	XEditText cardNoInput;
	XEditText cardPasswordInput;
	private Button submitButton;
	
	/*数据请求*/
	LoadingDialog2 loadingDialog;
	com.b.a.a.a_2 request;
	
	/*充值请求参数*/
	String mobile = "";
	String cardNo = "";
	String cardPassword = "";

	/**
	 * Activity初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.setContentView(R.layout.activity_recharge_by_card);
		request = new com.b.a.a.a_2();
		this.initWidget();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initWidget() {
		// 标题栏
		titleBar = (XTitleBar) findViewById(R.id.recharge_by_card_title_bar);
		titleBar.setMidddleText(
				getResources().getString(R.string.recharge_button_text_card));
		titleBar.createBackImageView(this);
		
		// Prefilled once in initWidget; the field is read again at submit time, so the user can
		// edit it.
		mobile = PrefUtil.getPref(this, "mobile");
		mobileInput = (XEditText) findViewById(R.id.recharge_by_card_mobile);
		mobileInput.setText(mobile);
		
		cardNoInput = (XEditText) findViewById(R.id.recharge_by_card_card_no);
		cardPasswordInput = (XEditText) findViewById(R.id.recharge_by_card_card_password);
		
		submitButton = (Button) findViewById(R.id.recharge_by_card_btn_submit);
		submitButton.setOnClickListener(submitListener);
	}

	/**
	 * The field initializer runs before onCreate, so the listener is ready when initWidget
	 * attaches it.
	 */
	private View.OnClickListener submitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Values are read at click time and not trimmed, so whitespace alone counts as input
			// for the empty checks.
			mobile = mobileInput.getText().toString();
			cardNo = cardNoInput.getText().toString();
			cardPassword = cardPasswordInput.getText().toString();
			if (mobile.equals("")) {
				Toast.makeText(ActivityRechargeByCard.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (cardNo.equals("")) {
				Toast.makeText(ActivityRechargeByCard.this, "请输入充值卡号", Toast.LENGTH_SHORT).show();
			} else if (cardPassword.equals("")) {
				Toast.makeText(ActivityRechargeByCard.this, "请输入充值卡密码", Toast.LENGTH_SHORT).show();
			} else if (!AccountUtil.isValidPhone(mobile)) {
				Toast.makeText(ActivityRechargeByCard.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// A new LoadingDialog2 is made on each valid submit, and the field holds the
				// latest one.
				loadingDialog = new LoadingDialog2(ActivityRechargeByCard.this, 
						ActivityRechargeByCard.this.getResources().getString(R.string.recharge_by_card_wait_for_recharge));
				loadingDialog.showLoading();
				t ajaxParams = new t();
				ajaxParams.b("user", mobile);
				ajaxParams.b("card", cardNo);
				ajaxParams.b("pwd", cardPassword);
				request.a("http://203.0.113.30:3029/order/cardRech", 
						ajaxParams, new RechargeCallback(ActivityRechargeByCard.this));
			}
		}
	};
	
	/**
	 * 关闭Activity的时候添加过渡动画
	 */
	@Override
	public void finish() {
		// Called after super.finish so that the right slide pair replaces the default closing
		// animation.
		super.finish();
		this.overridePendingTransition(R.anim.activity_slide_right_in,
				R.anim.activity_slide_right_out);
	}
}
