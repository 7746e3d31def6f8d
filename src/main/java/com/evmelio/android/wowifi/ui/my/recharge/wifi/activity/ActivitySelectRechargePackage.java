/*
 * Lets the user query the recharge offers available for a phone number, shows them three per row,
 * and passes the tapped offer to ActivityRechargeDetails. initLayout prefills the number from the
 * stored custCode and sends the first query, and the phone confirm button sends later ones through
 * requestOrderOffers. visitSuccess either shows a dialog or hands the list to showPackages.
 * packageClickListener and onClick share selectedView and selectedPackage: the listener sets them
 * on each tap, and the confirm button only proceeds once selectedPackage is non-null.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.bean.QryOrderOffersBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean.QryVnoOffersDataBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.List;

/**
 * 套餐的选择
 */
public class ActivitySelectRechargePackage extends BaseActivity {
	
	private final String tag = ActivitySelectRechargePackage.class.getSimpleName();
	
	EditText mobileEdit;
	LinearLayout productLayout;
	private LinearLayout productViewLayout;
	
	private XTitleBar titleBar;
	
	private Button phoneConfirmButton;
	private Button giveRechargeConfirmButton;
	
	ImageButton cancelButton;
	/**
	 * Reassigned for every dialog; each dismiss listener dismisses whatever this field holds when
	 * its button is tapped.
	 */
	DefaultDialog dialog;
	
	/**
	 * Keeps a single selection: it unmarks the previously tapped cell, then marks the tapped one
	 * and records its offer. The cell views come from the tags set in showPackages.
	 */
	View.OnClickListener packageClickListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			if (selectedView != null) {
				TextView tvName = (TextView) selectedView.getTag(R.id.wifi_package_name_tag);
				TextView tvPrice = (TextView) selectedView.getTag(R.id.wifi_package_price_tag);
				TextView tvIntroduction = (TextView) selectedView.getTag(R.id.wifi_package_info_tag);
				
				tvName.setSelected(false);
				tvPrice.setSelected(false);
				// Re-enabling the old cell lets it be tapped again after another cell was chosen.
				selectedView.setEnabled(true);
			}
			
			selectedView = v;
			TextView tvName = (TextView) v.getTag(R.id.wifi_package_name_tag);
			TextView tvPrice = (TextView) v.getTag(R.id.wifi_package_price_tag);
			TextView tvIntroduction = (TextView) v.getTag(R.id.wifi_package_info_tag);
			
			selectedPackage = (QryVnoOffersDataBean) v.getTag(R.id.wifi_package);
			// The number is copied at tap time, so edits to the box after choosing an offer are
			// not carried into selectedPackage.
			selectedPackage.mobile = mobileEdit.getText().toString();
			
			tvName.setSelected(true);
			tvPrice.setSelected(true);
			// A disabled view does not deliver clicks, so tapping the already selected cell again
			// does nothing.
			v.setEnabled(false);		
		}
	};
	
	/**
	 * Null until a cell is tapped; onClick needs selectedPackage non-null to open the order
	 * screen.
	 */
	View selectedView;
	
	QryVnoOffersDataBean selectedPackage;
	
	private QryVnoOffersBean offersBean;
	
	private TextWatcher mobileWatcher = new PhoneTextWatcher(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_package_recharge);
		initLayout();
	}
	
	@Override
	protected void initLayout() {
		titleBar = (XTitleBar)findViewById(R.id.give_recharge_navigation_bar);
		titleBar.setMidddleText("套餐缴费");
		titleBar.createActivityBackImageView(this);
		mobileEdit = (EditText) findViewById(R.id.et_give_recharge_mobile);
		// The stored custCode is the default number, and the first query is sent right away with
		// it.
		mobileEdit.setText(PreferenceHelper.getString2(this, "custCode"));
		mobileEdit.addTextChangedListener(mobileWatcher);
		requestOrderOffers();
		cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		phoneConfirmButton = (Button) findViewById(R.id.btn_phone_confirm);
		giveRechargeConfirmButton = (Button) findViewById(R.id.btn_give_recharge_confirm);
		phoneConfirmButton.setOnClickListener(this);
		giveRechargeConfirmButton.setOnClickListener(this);
		
		productViewLayout = (LinearLayout) findViewById(R.id.ll_product_view);
		productLayout = (LinearLayout) findViewById(R.id.ll_product);
		selectedView = null;
	}
	
	
	/**
	 * Builds one inflated row per three offers, rounding up, and fills the cells left to right.
	 * Example: 7 offers give 7/3 = 2 rows plus 1 for the remainder, so 3 rows; the last row holds
	 * offer 7 in cell 1, with cells 2 and 3 made invisible. Each filled cell carries its name
	 * view, price view and offer bean as tags for packageClickListener. An empty list adds no
	 * rows.
	 */
	private void showPackages(List<QryVnoOffersDataBean> data) {
		try {
			// Clearing first makes a repeated query replace the old rows instead of appending to
			// them.
			productLayout.removeAllViews();
			int size = data.size();
			int pages = size / 3;
			if (size % 3 != 0) {
				pages++;
			}
			int index = 0; 
			for (int i = 0; i < pages; i++){
				LinearLayout llPackage = (LinearLayout)View.inflate(context, R.layout.item_wifi_recharge, null);
				
				LinearLayout llPackageInfo1 = (LinearLayout) llPackage.findViewById(R.id.ll_package_info_1);
				TextView tvName1 = (TextView) llPackage.findViewById(R.id.tv_package_name_1);
				TextView tvPrice1 = (TextView) llPackage.findViewById(R.id.tv_package_price_1);
				llPackageInfo1.setTag(R.id.wifi_package_name_tag, tvName1);
				llPackageInfo1.setTag(R.id.wifi_package_price_tag, tvPrice1);
			
				llPackageInfo1.setOnClickListener(packageClickListener);
				
				// 第一个套餐包
				QryVnoOffersDataBean package1 = data.get(index++);
				llPackageInfo1.setTag(R.id.wifi_package, package1);
				
				tvName1.setText(package1.offerName);
				tvPrice1.setText(formatPrice(package1));
										
				LinearLayout llPackageInfo2 = (LinearLayout)llPackage.findViewById(R.id.ll_package_info_2);
				// 第二个套餐包
				if (index < size) {
					TextView tvName2 = (TextView) llPackage.findViewById(R.id.tv_package_name_2);
					TextView tvPrice2 = (TextView) llPackage.findViewById(R.id.tv_package_price_2);
					llPackageInfo2.setTag(R.id.wifi_package_name_tag, tvName2);
					llPackageInfo2.setTag(R.id.wifi_package_price_tag, tvPrice2);
				
					llPackageInfo2.setOnClickListener(packageClickListener);
					QryVnoOffersDataBean package2 = data.get(index++);
					llPackageInfo2.setTag(R.id.wifi_package, package2);
					
					tvName2.setText(package2.offerName);								
					tvPrice2.setText(formatPrice(package2));
				} else {
					// INVISIBLE, unlike GONE, still takes up its layout space in the row.
					llPackageInfo2.setVisibility(View.INVISIBLE);
				}
				LinearLayout llPackageInfo3 = (LinearLayout)llPackage.findViewById(R.id.ll_package_info_3);
				//　第三个套餐包
				if (index < size) {
					TextView tvName3 = (TextView) llPackage.findViewById(R.id.tv_package_name_3);
					TextView tvPrice3 = (TextView) llPackage.findViewById(R.id.tv_package_price_3);
					llPackageInfo3.setTag(R.id.wifi_package_name_tag, tvName3);
					llPackageInfo3.setTag(R.id.wifi_package_price_tag, tvPrice3);
					llPackageInfo3.setOnClickListener(packageClickListener);
					
					QryVnoOffersDataBean package3 = data.get(index++);
					llPackageInfo3.setTag(R.id.wifi_package, package3);
					
					tvName3.setText(package3.offerName);
					tvPrice3.setText(formatPrice(package3));
				} else { 
					llPackageInfo3.setVisibility(View.INVISIBLE);
				}
								
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
				
				// LayoutParams margins are in pixels, so this is 10 px above and below each row.
				int margin = 10;
				param.setMargins(0, margin, 0, margin);
				llPackage.setLayoutParams(param);
				productLayout.addView(llPackage);	
				
				// Both containers are only made visible inside the loop, so an empty list leaves
				// their visibility unchanged.
				productViewLayout.setVisibility(View.VISIBLE);
				productLayout.setVisibility(View.VISIBLE);
			}	
		} catch(Exception e){
			// Any exception, such as an unparsable price from formatPrice, stops the loop; rows
			// already added stay on screen.
			Log.e(tag, e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View view){
		switch (view.getId()) {
			case R.id.btn_give_recharge_confirm:
				if (selectedPackage != null) {
					//去充值订单
					Intent intent = new Intent(context, ActivityRechargeDetails.class);
					// Passes the chosen offer, with the number copied in at selection, under the
					// key RechargePackage; finish() removes this screen from the back stack.
					intent.putExtra("RechargePackage", selectedPackage);
					startActivity(intent);
					finish();
				} else {
					dialog = new DefaultDialog(context, "请选择套餐","确定",  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					});
					dialog.showDialog();
				}
				break;
			case R.id.btn_cancel:
				// Cancel clears the number and hides the offer rows; selectedPackage is reset so
				// confirm shows the choose-an-offer dialog again.
				mobileEdit.setText("");
				productLayout.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				selectedPackage = null;
				break;
			case R.id.btn_phone_confirm:
				requestOrderOffers();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 查询输入号码可缴费的套餐
	 */
	final void requestOrderOffers() {
		// Trimmed so surrounding spaces do not fail the mobile-number check.
		String rechargeCode = mobileEdit.getText().toString().trim();
		Log.e(tag, rechargeCode);
		if (CommonUtils.isMobileNumber(rechargeCode)) {
			QryOrderOffersBodyBean body = new QryOrderOffersBodyBean();
			body.rechargecode = rechargeCode;
			body.logincode = PreferenceHelper.getString2(this, "custCode");
			body.ssid = getWifiSsid();
			body.offertype = "60A";
			// The reply for this request is handled by the case 0 branch of visitSuccess.
			httpVisit.sendRequestWithVnoCode("qryOrderOffers", body, -1, 0);
		} else {
			ToastUtil.showToast(context, "请输入正确的手机号码");
		}
	}

	@Override
	public void visitSuccess(String jsonData, int... values) {
		try {
			switch (values[0]) {
			case 0: {
				offersBean = JsonUtils.fromJson(jsonData, QryVnoOffersBean.class);
				// A retflag of "0" means success; an empty or missing data list is still reported
				// to the user instead of drawing zero rows.
				if ("0".equals(offersBean.head.retflag)) {		
					if (offersBean.body.data == null || offersBean.body.data.size() == 0) {
						dialog = new DefaultDialog(context, "暂无可缴费套餐","确定",  new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismissDialog();
							}
						});
						dialog.showDialog();
					} else {
						showPackages(offersBean.body.data);
					}
				} else if ("WBOSS-00-0021".equals(offersBean.head.retflag)) {
					dialog = new DefaultDialog(context, "对不起，当前账号不存在，无法进行缴费","知道了",  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					});
					dialog.showDialog();
				} else {
					dialog = new DefaultDialog(context, offersBean.head.reason,"知道了",  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismissDialog();
						}
					});
					dialog.showDialog();
				}
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("tag", e.getMessage(), e);
		}
		
	}

	/**
	 * Parses the price string as a double, formats it with CommonUtils.formatRatio and 100.0, and
	 * appends 元. A null or non-numeric price makes parseDouble throw, which showPackages catches.
	 */
	private String formatPrice(QryVnoOffersDataBean dataBean) {

		StringBuffer sb = new StringBuffer();
		//套餐价格
		sb.append(CommonUtils.formatRatio(Double.valueOf(Double.parseDouble(dataBean.price)), 100.0));
		sb.append("元");
		return sb.toString();
	}
}
