/*
 * Shows the recharge offers for one fixed number in a ListView and, on confirm, checks that the
 * number exists before opening ActivityRechargeDetails with the chosen offer. The number comes
 * from the rechargeMobile extra or, if that is empty, the stored custCode, and the box is
 * disabled. onCreate must call initLayout before requestOffers, because initLayout creates
 * httpVisit and sets the mobile and ssid that the request reads. Confirm sends a user-exists query
 * whose reply arrives in the -2 branch of visitSuccess, while offer lists arrive in the 0 branch.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.QryOrderOffersBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.UserExistsBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.SelectRechargePackageListAdapter;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.umeng.a.g;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值套餐选择
 */
public class ActivitySelectRechargePackage1 extends BaseActivity implements View.OnClickListener {
	private Context activityContext;
	
	private XTitleBar titleBar;
	private ListView packageList;
	
	private TextView emptyHint;
	private ScrollView scrollView;
	
	private Button orderButton;
	
	/**
	 * 充值的账号
	 */
	private EditText mobileEdit;

	private SelectRechargePackageListAdapter packageAdapter;
	
	private QryVnoOffersBean offersBean;
	
	private String mobile;
	private String ssid;
	/**
	 * Set from the adapter on confirm, where only its emptiness is checked; the selected package
	 * itself is read from the adapter again when the user-exists reply arrives.
	 */
	private String selectedOfferId;
	private TextView totalSumView;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_recharge_package);
		activityContext = this;
		initLayout();
		requestOffers();
	}

	@Override
	protected void initLayout() {
		ssid = getWifiSsid();
		mobile = getIntent().getStringExtra("rechargeMobile");
		// httpVisit is built here with this screen as its listener, so replies come back through
		// visitSuccess and visitError.
		httpVisit = new BaseHttpVisit(activityContext);
		httpVisit.setListener(this);
		
		packageAdapter = new SelectRechargePackageListAdapter(this);
		
		titleBar = (XTitleBar) findViewById(R.id.select_recharge_package_bar);
		packageList = (ListView) findViewById(R.id.select_recharge_package_list);
		orderButton = (Button) findViewById(R.id.determine_order);
		mobileEdit = (EditText) findViewById(R.id.select_recharge_package_mobile);
		
		emptyHint = (TextView) findViewById(R.id.no_recharge_packages);
		scrollView = (ScrollView) findViewById(R.id.recharge_scroll);
		totalSumView = (TextView) findViewById(R.id.money_sum);
		totalSumView.setVisibility(View.GONE);
		
		titleBar.setMidddleText(getString(R.string.recharge_select_package));
		titleBar.createActivityBackImageView(this);
		
		if (TextUtils.isEmpty(mobile)) {
			mobileEdit.setText(PreferenceHelper.getString2(this, "custCode"));
		} else {
			mobileEdit.setText(mobile);
		}
		// The number cannot be edited here, so the checks on confirm apply to the prefilled value.
		mobileEdit.setEnabled(false);
		
		orderButton.setOnClickListener(this);
		emptyHint.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//统计
		g.a("ActivitySelectRechargePackage");
		g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		g.b("ActivitySelectRechargePackage");
		g.a(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.determine_order:
				// The number is re-read from the box and checked for emptiness (the hint text is
				// shown as the toast), then for mobile format, and only then is an offer required.
				mobile = mobileEdit.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					ToastUtil.showToast(this, mobileEdit.getHint().toString());
				} else if (!CommonUtils.isMobileNumber(mobile)){
					ToastUtil.showToast(this, getString(R.string.mobile_num_format_error));
				} else {
					selectedOfferId = packageAdapter.getSelectedOfferId();
					if (TextUtils.isEmpty(selectedOfferId)) {
						//提示选择套餐
						ToastUtil.showToast(this, getString(R.string.please_recharge_select_package));
					} else {
						submitOrder();
					}
				}
				break;
	
			// The empty-state text doubles as a retry button for the offer query.
			case R.id.no_recharge_packages:
				//重新获取套餐
				requestOffers();
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * The order only proceeds if the server confirms the number exists; see the -2 branch of
	 * visitSuccess.
	 */
	private void submitOrder() {
		UserExistsBodyBean body = httpVisit.createUserExistsBody(mobile);
		httpVisit.queryUserExists(body);
	}
	
	private void requestOffers() {
		QryOrderOffersBodyBean body = new QryOrderOffersBodyBean();
		// rechargecode is the mobile field, which holds the rechargeMobile extra until confirm
		// overwrites it with the box text.
		body.rechargecode = mobile;
		body.logincode = PreferenceHelper.getString2(this, "custCode");
		body.ssid = ssid;
		body.offertype = "60A";
		httpVisit.sendRequestWithVnoCode("qryOrderOffers", body, -1, 0);
	}

	@Override
	public void visitSuccess(String jsonData, int... values) {
		try {
			switch (values[0]) {
				case -2:
					HeadBean headBean = JsonUtils.fromJson(jsonData, HeadBean.class);
					// Only a retflag of "0" counts as the number existing; the number is written
					// into the selected package just before it is passed on as RechargePackage.
					if ("0".equals(headBean.head.retflag)) {
						if (offersBean != null) {
							Intent intent = new Intent(activityContext, ActivityRechargeDetails.class);
							packageAdapter.getSelectedPackage().mobile = mobile;
							intent.putExtra("RechargePackage", packageAdapter.getSelectedPackage());
							startActivity(intent);
							finish();
						} else {
							Log.e("ActivitySelectRechargePackage", "offersBean=null");
						}
					} else {
						ToastUtil.showToast(activityContext, "充值号码不存在");
					}
					break;
				case 0:
					JSONObject jsonObject = new JSONObject(jsonData);
			
					// A body that is literally {} means no offers and is handled before bean
					// parsing.
					if (jsonObject.has("body") && "{}".equals(jsonObject.getString("body"))) {
						emptyHint.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
						orderButton.setVisibility(View.GONE);
						emptyHint.setText(getString(R.string.no_recharge_packages));
						return;
					}
					
					offersBean = JsonUtils.fromJson(jsonData, QryVnoOffersBean.class);
					// The empty state is shown by default and only replaced by the list when
					// retflag is "0"; the adapter is still attached either way.
					emptyHint.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
					orderButton.setVisibility(View.GONE);
					emptyHint.setText(getString(R.string.no_recharge_packages));
					if ("0".equals(offersBean.head.retflag)) {
						scrollView.setVisibility(View.VISIBLE);
						orderButton.setVisibility(View.VISIBLE);
						emptyHint.setVisibility(View.GONE);
					}
					if (offersBean.body != null) {
						packageAdapter.setPackages(offersBean.body.data);
					}
					packageList.setAdapter(packageAdapter);
					break;

				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void visitError(int... values) {
		// Only the case 0 request changes the screen on failure; the hint then shows the failure
		// text and can be tapped to retry.
		switch (values[0]) {
			case 0:
				emptyHint.setVisibility(View.VISIBLE);
				emptyHint.setText(getString(R.string.get_package_failure));
				break;
			default:
				break;
		}
	}
}
