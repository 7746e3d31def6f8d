/*
 * An Android screen for choosing a video package: it asks the server which offers exist for a
 * phone number, draws them in two grids and sends the chosen one on to payment. initLayout fills
 * the phone box from the stored "custCode" and calls queryOffers, which sends a "qryOrderOffers"
 * request tagged with request code 0. visitSuccess parses the reply into the response field and
 * then either shows a dialog or calls showOffers. showOffers splits the offers by their
 * isOfferPack flag and builds rows of three tappable cells. itemClickListener records the tapped
 * cell and its offer in selectedView and selectedOffer, and the confirm button turns selectedOffer
 * into a VideoBean for ActivityPaymentWay.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.bean.QryOrderOffersBodyBean;
import com.evmelio.android.wowifi.ui.my.bean.VideoBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean.QryVnoOffersDataBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 视频套餐缴费界面
 *
 */
public class ActivitySelectVideoPackage extends BaseActivity implements OnClickListener {

	/**
	 * Log tag used both for the phone number logged in queryOffers and for exceptions caught in
	 * showOffers.
	 */
	private final String TAG = ActivitySelectVideoPackage.class.getSimpleName();

	// 标题栏
	private XTitleBar titleBar;

	// 赠送充值界面
	// 手机号码编辑框
	EditText phoneEditText;
	// 取消按钮
	ImageButton cancelButton;
	// 确定按钮
	private Button phoneConfirmButton;
	// 充值确定按钮
	private Button confirmButton;

	
	// 套餐展示View
	LinearLayout productView;

	/**
	 * Holds the inflated rows of offer-pack cells; productView is the outer wrapper whose
	 * visibility showOffers and the cancel button switch.
	 */
	private LinearLayout productContainer;
	// 普通充值套餐展示
	LinearLayout packageView;
	// 普通充值套餐容器

	private LinearLayout packageContainer;

	/**
	 * One field is shared by every dialog here, and each dismiss listener calls dismissDialog on
	 * whatever dialog the field holds when the button is tapped.
	 */
	DefaultDialog dialog;

	// 手机号码输入监听器
	private TextWatcher phoneTextWatcher = new VideoPackagePhoneWatcher(this);

	// 查询返回packlist套餐列表
	private QryVnoOffersBean response;

	// 普通充值套餐列表
	private List<QryVnoOffersDataBean> normalOfferList;
	// 包月包年优惠套餐列表
	private List<QryVnoOffersDataBean> offerPackList;
	// 记录已选中的套餐View
	View selectedView;
	// 选中的套餐
	QryVnoOffersDataBean selectedOffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initLayout, because every findViewById call there searches
		// this content view.
		setContentView(R.layout.activity_select_video_package);
		initLayout();
	}

	@Override
	protected void initLayout() {

		// The casts assume the view types declared in activity_select_video_package; a mismatch
		// throws ClassCastException here.
		titleBar = (XTitleBar) findViewById(R.id.give_recharge_navigation_bar);
		phoneEditText = (EditText) findViewById(R.id.et_give_recharge_mobile);
		cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
		phoneConfirmButton = (Button) findViewById(R.id.btn_phone_confirm);
		confirmButton = (Button) findViewById(R.id.btn_give_recharge_confirm);
		// 包月包年优惠套餐展示容器
		productView = (LinearLayout) findViewById(R.id.ll_product_view);
		productContainer = (LinearLayout) findViewById(R.id.ll_product);
		// 普通充值套餐展示容器
		packageView = (LinearLayout) findViewById(R.id.ll_package_view);
		packageContainer = (LinearLayout) findViewById(R.id.ll_package);

		// 初始化标题栏
		titleBar.setMidddleText("套餐缴费");
		titleBar.createActivityBackImageView(this);
		titleBar.createImageView(XTitleBar.Align.HORIZONTAL_RIGHT,
				XTitleBar.Type.HISTORY_ORDER_BUTTON, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The history button on the right of the title bar opens
						// ActivityVideoOrder through BaseActivity's createIntent.
						startActivity(createIntent(ActivityVideoOrder.class));
					}
				});
		// phone textWatcher
		phoneEditText.setText(PreferenceHelper.getString2(this,
                "custCode"));
		phoneEditText.addTextChangedListener(phoneTextWatcher);
		// 按钮点击事件
		cancelButton.setOnClickListener(this);
		phoneConfirmButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// Both lists must exist before any reply reaches showOffers, which clears them rather than
		// creating them.
		normalOfferList = new ArrayList<QryVnoOffersDataBean>();
		offerPackList = new ArrayList<QryVnoOffersDataBean>();
		// 首先查询充值套餐
		queryOffers();
		selectedView = null;

	}

	/**
	 * 调用qryOrderOffers接口查询套餐，充值号码取自手机号码编辑框
	 */
	final void queryOffers() {
		// Reads the trimmed phone box text at call time, so the confirm button re-queries with
		// whatever the user has typed since.
		String phoneNumber = phoneEditText.getText().toString().trim();
		Log.e(TAG, phoneNumber);
		// 手机号码格式判断
		if (CommonUtils.isMobileNumber(phoneNumber)) {
			// A request is built only when CommonUtils.isMobileNumber accepts the number;
			// otherwise only a toast is shown and the current grids stay on screen.
			QryOrderOffersBodyBean body = new QryOrderOffersBodyBean();
			body.rechargecode = phoneNumber;
			body.logincode = PreferenceHelper.getString2(this,
                    "custCode");
			body.ssid = getWifiSsid();
			// A fixed offer type code that is sent with every query from this screen.
			body.offertype = "60B";
			// Request code 0 is the value visitSuccess switches on to route this reply to its
			// offer-handling case.
			httpVisit.sendRequestWithVnoCode("qryOrderOffers", body, -1, 0);
		} else {
			ToastUtil.showToast(context, "请输入正确的手机号码");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 充值按钮
		case R.id.btn_give_recharge_confirm:
			// Without a selected offer, a dialog asks the user to pick one and no payment screen
			// is opened.
			if (selectedOffer != null) {
				// Copies seven fields of the selected offer; mobile holds the phone text captured
				// when the cell was tapped, not the text in the box at confirm time.
				VideoBean wifiRechargeBean = new VideoBean();
				wifiRechargeBean.offerId = selectedOffer.offerId;
				wifiRechargeBean.offerCode = selectedOffer.offerCode;
				wifiRechargeBean.offerName = selectedOffer.offerName;
				wifiRechargeBean.lifecycleValue = selectedOffer.lifecycleValue;
				wifiRechargeBean.lifecycleUnit = selectedOffer.lifecycleUnit;
				wifiRechargeBean.price = selectedOffer.price;
				wifiRechargeBean.mobile = selectedOffer.mobile;
				Intent rechargeIntent = new Intent(context,
						ActivityPaymentWay.class);
				rechargeIntent.putExtra("video", wifiRechargeBean);
				startActivity(rechargeIntent);
			} else {
				dialog = new DefaultDialog(context, "请选择套餐", "确定",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismissDialog();

							}
						});
				dialog.showDialog();
			}
			break;
		// Clears the number, hides both offer sections and the cancel button, and drops
		// selectedOffer so confirm shows the pick-a-package dialog; the next showOffers rebuilds
		// the grids.
		case R.id.btn_cancel:
			// 清除手机号码
			phoneEditText.setText("");
			// 隐藏方案
			productView.setVisibility(View.GONE);
			packageView.setVisibility(View.GONE);
			// 隐藏取消按钮
			cancelButton.setVisibility(View.GONE);
			selectedOffer = null;
			break;
		// 套餐查询按钮
		case R.id.btn_phone_confirm:
			// Sends a new query; a successful reply rebuilds both grids and resets the selection.
			queryOffers();
			break;
		default:
			break;
		}

	}

	// //////////////////////////布局套餐////////////////////////////////////////////

	// 套餐View的点击事件
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 将之前选中的View去掉选中效果
			if (selectedView != null) {
				TextView tvName = (TextView) selectedView
						.getTag(R.id.wifi_package_name_tag);
				TextView tvPrice = (TextView) selectedView
						.getTag(R.id.wifi_package_price_tag);
				TextView info = (TextView) selectedView
						.getTag(R.id.wifi_package_info_tag);
				tvName.setSelected(false);
				tvPrice.setSelected(false);
				selectedView.setEnabled(true);
			}
			// The tapped cell becomes the current selection before its styling changes, so the
			// next tap can undo it.
			selectedView = v;
			// 设置选中效果
			TextView tvName = (TextView) v.getTag(R.id.wifi_package_name_tag);
			TextView tvPrice = (TextView) v.getTag(R.id.wifi_package_price_tag);
			TextView info = (TextView) v.getTag(R.id.wifi_package_info_tag);
			// The offer bean bound to the cell in showOffers becomes the selection, and its mobile
			// is overwritten with the current phone text.
			selectedOffer = (QryVnoOffersDataBean) v
					.getTag(R.id.wifi_package);
			selectedOffer.mobile = phoneEditText.getText().toString();
			tvName.setSelected(true);
			tvPrice.setSelected(true);
			// Disabling the selected cell keeps it from being tapped again until another cell is
			// chosen, which re-enables it.
			v.setEnabled(false);
		}
	};

	/**
	 * 布局充值方案
	 * 
	 * @param offerList
	 *            方案列表
	 */
	private void showOffers(List<QryVnoOffersDataBean> offerList) {
		// Any exception while building the grids is logged and stops the rest of the layout, so
		// one bad price can leave a section half built.
		try {
			// 初始化数据集合
			normalOfferList.clear();
			offerPackList.clear();
			// The selection is dropped because the old cells are about to be removed and no longer
			// match any offer on screen.
			selectedOffer = null;
			selectedView = null;
			// 方案总数
			int total = offerList.size();
			// 初始化普通充值与包月包年优惠套餐，通过isOfferPack标志位区分
			for (int i = 0; i < total; i++) {
				// An offer whose isOfferPack is "是" goes to the pack list and any other value,
				// null included, goes to the normal list; the offers are read from response,
				// indexed up to the size of offerList, and the one caller passes that same list.
				if ("是".equals(response.body.data.get(i).isOfferPack)) {
					offerPackList.add(response.body.data.get(i));
				} else {
					normalOfferList.add(response.body.data.get(i));
				}
			}

			// 清除之前的套餐显示或添加的方案
			productContainer.removeAllViews();
			packageContainer.removeAllViews();

			// 显示包月包年充值套餐
			total = offerPackList.size();
			// offerList is reused to point at the pack list so the row-building code below reads
			// from it.
			offerList = offerPackList;
			// 每一行布局套餐的总数
			int column = 3;
			// 套餐行数
			int rows = total / column;
			if (total % column != 0) {
				rows++;
			}
			// 如果套餐数为0，隐藏容器
			if (offerPackList.size() == 0) {
				productView.setVisibility(View.GONE);
			}

			// 创建套餐的布局
			for (int i = 0, k = 0; i < rows; i++) {
				// 获取一个方案
				LinearLayout row = (LinearLayout) View.inflate(context,
						R.layout.item_wifi_recharge, null);
				LinearLayout wifiPackage1 = (LinearLayout) row
						.findViewById(R.id.ll_package_info_1);
				TextView wifiPackage1Name = (TextView) row
						.findViewById(R.id.tv_package_name_1);
				TextView wifiPackage1Price = (TextView) row
						.findViewById(R.id.tv_package_price_1);
				// 将name与price TextView绑定到布局内，在点击事件中利用getTag可以方便得到
				wifiPackage1.setTag(R.id.wifi_package_name_tag,
						wifiPackage1Name);
				wifiPackage1.setTag(R.id.wifi_package_price_tag,
						wifiPackage1Price);
				// 设置点击监听事件，实现点击变色
				wifiPackage1.setOnClickListener(itemClickListener);
				// 绑定该方案的数据，方便之后选中时获取该套餐
				QryVnoOffersDataBean bean_1 = offerList.get(k++);
				wifiPackage1.setTag(R.id.wifi_package, bean_1);
				wifiPackage1Name.setText(bean_1.offerName);
				wifiPackage1Price.setText(formatPrice(bean_1));
				// 布局第二个方案
				LinearLayout wifiPackage2 = (LinearLayout) row
						.findViewById(R.id.ll_package_info_2);
				TextView wifiPackage2Name = (TextView) row
						.findViewById(R.id.tv_package_name_2);
				TextView wifiPackage2Price = (TextView) row
						.findViewById(R.id.tv_package_price_2);
				// 将name与price TextView绑定到布局内，在点击事件中利用getTag可以方便得到
				wifiPackage2.setTag(R.id.wifi_package_name_tag,
						wifiPackage2Name);
				wifiPackage2.setTag(R.id.wifi_package_price_tag,
						wifiPackage2Price);
				// 设置点击监听事件，实现点击变色
				wifiPackage2.setOnClickListener(itemClickListener);
				// 绑定该方案的数据，方便之后选中时获取该套餐
				if (k < total) {
					QryVnoOffersDataBean bean_2 = offerList.get(k++);
					wifiPackage2.setTag(R.id.wifi_package, bean_2);
					wifiPackage2Name.setText(bean_2.offerName);
					wifiPackage2Price.setText(formatPrice(bean_2));
				} else {
					// INVISIBLE instead of GONE keeps the empty cell's slot in the row, so a short
					// last row stays in the same column positions.
					wifiPackage2.setVisibility(View.INVISIBLE);
				}
				// 布局第三个方案
				LinearLayout wifiPackage3 = (LinearLayout) row
						.findViewById(R.id.ll_package_info_3);
				if (k < total) {
					TextView wifiPackage3Name = (TextView) row
							.findViewById(R.id.tv_package_name_3);
					TextView wifiPackage3Price = (TextView) row
							.findViewById(R.id.tv_package_price_3);
					// 将name与price TextView绑定到布局内，在点击事件中利用getTag可以方便得到
					wifiPackage3.setTag(R.id.wifi_package_name_tag,
							wifiPackage3Name);
					wifiPackage3.setTag(R.id.wifi_package_price_tag,
							wifiPackage3Price);
					// 设置点击监听事件，实现点击变色
					wifiPackage3.setOnClickListener(itemClickListener);
					// 绑定该方案的数据，方便之后选中时获取该套餐
					QryVnoOffersDataBean bean_3 = offerList.get(k++);
					wifiPackage3.setTag(R.id.wifi_package, bean_3);
					wifiPackage3Name.setText(bean_3.offerName);
					wifiPackage3Price.setText(formatPrice(bean_3));
				} else {
					wifiPackage3.setVisibility(View.INVISIBLE);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins passed to setMargins are in pixels, giving 10 px above and below each
				// row.
				params.setMargins(0, 10, 0, 10);
				row.setLayoutParams(params);
				productContainer.addView(row);
				// The section is shown only after at least one row has been added, so an empty
				// list stays hidden.
				productView.setVisibility(View.VISIBLE);
				productContainer.setVisibility(View.VISIBLE);

			}

			// 显示普通充值套餐
			total = normalOfferList.size();
			offerList = normalOfferList;
			// 套餐行数
			rows = total / column;
			if (total % column != 0) {
				rows++;
			}
			// 如果套餐数为0，隐藏容器
			if (normalOfferList.size() == 0) {
				packageView.setVisibility(View.GONE);
			}
			// 创建套餐的布局
			for (int i = 0, k = 0; i < rows; i++) {
				// 获取一个方案
				LinearLayout row = (LinearLayout) View.inflate(context,
						R.layout.item_wifi_recharge, null);
				LinearLayout wifiPackage1 = (LinearLayout) row
						.findViewById(R.id.ll_package_info_1);
				TextView wifiPackage1Name = (TextView) row
						.findViewById(R.id.tv_package_name_1);
				TextView wifiPackage1Price = (TextView) row
						.findViewById(R.id.tv_package_price_1);
				// 将name与price TextView绑定到布局内，在点击事件中利用getTag可以方便得到
				wifiPackage1.setTag(R.id.wifi_package_name_tag,
						wifiPackage1Name);
				wifiPackage1.setTag(R.id.wifi_package_price_tag,
						wifiPackage1Price);
				// 设置点击监听事件，实现点击变色
				wifiPackage1.setOnClickListener(itemClickListener);
				// 绑定该方案的数据，方便之后选中时获取该套餐
				QryVnoOffersDataBean bean_1 = offerList.get(k++);
				wifiPackage1.setTag(R.id.wifi_package, bean_1);
				wifiPackage1Name.setText(bean_1.offerName);
				wifiPackage1Price.setText(formatPrice(bean_1));
				// 布局第二个方案
				LinearLayout wifiPackage2 = (LinearLayout) row
						.findViewById(R.id.ll_package_info_2);
				TextView wifiPackage2Name = (TextView) row
						.findViewById(R.id.tv_package_name_2);
				TextView wifiPackage2Price = (TextView) row
						.findViewById(R.id.tv_package_price_2);
				// 将name与price TextView绑定到布局内，在点击事件中利用getTag可以方便得到
				wifiPackage2.setTag(R.id.wifi_package_name_tag,
						wifiPackage2Name);
				wifiPackage2.setTag(R.id.wifi_package_price_tag,
						wifiPackage2Price);
				// 设置点击监听事件，实现点击变色
				wifiPackage2.setOnClickListener(itemClickListener);
				// 绑定该方案的数据，方便之后选中时获取该套餐
				if (k < total) {
					QryVnoOffersDataBean bean_2 = offerList.get(k++);
					wifiPackage2.setTag(R.id.wifi_package, bean_2);
					wifiPackage2Name.setText(bean_2.offerName);
					wifiPackage2Price.setText(formatPrice(bean_2));
				} else {
					wifiPackage2.setVisibility(View.INVISIBLE);
				}
				// 布局第三个方案
				LinearLayout wifiPackage3 = (LinearLayout) row
						.findViewById(R.id.ll_package_info_3);
				if (k < total) {
					TextView wifiPackage3Name = (TextView) row
							.findViewById(R.id.tv_package_name_3);
					TextView wifiPackage3Price = (TextView) row
							.findViewById(R.id.tv_package_price_3);
					// 将name与price TextView绑定到布局内，在点击事件中利用getTag可以方便得到
					wifiPackage3.setTag(R.id.wifi_package_name_tag,
							wifiPackage3Name);
					wifiPackage3.setTag(R.id.wifi_package_price_tag,
							wifiPackage3Price);
					// 设置点击监听事件，实现点击变色
					wifiPackage3.setOnClickListener(itemClickListener);
					// 绑定该方案的数据，方便之后选中时获取该套餐
					QryVnoOffersDataBean bean_3 = offerList.get(k++);
					wifiPackage3.setTag(R.id.wifi_package, bean_3);
					wifiPackage3Name.setText(bean_3.offerName);
					wifiPackage3Price.setText(formatPrice(bean_3));
				} else {
					wifiPackage3.setVisibility(View.INVISIBLE);
				}

				// Each normal row gets the same full-width, wrap-height params with 10 px vertical
				// margins as the pack rows.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 10);
				row.setLayoutParams(params);
				packageContainer.addView(row);
				packageView.setVisibility(View.VISIBLE);
				packageContainer.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			// Logs the message together with the stack trace; the screen shows no error, and
			// whatever rows were already built stay visible.
			Log.e(TAG, e.getMessage(), e);
		}

	}

	/**
	 * 格式化套餐价格
	 */
	private String formatPrice(QryVnoOffersDataBean wifiOfferBean) {
		// The price string is parsed to a double and passed with 100.0 to CommonUtils.formatRatio,
		// and "元" is appended; a null or non-numeric price throws, and showOffers' catch logs it.
		StringBuffer buffer = new StringBuffer().append(CommonUtils.formatRatio(
				Double.valueOf(Double.parseDouble(wifiOfferBean.price)).doubleValue(), 100.0));
		return buffer.append("元").toString();
	}

	@Override
	public void visitSuccess(String json, int... requestCode) {

		try {
			// Only request code 0, sent by queryOffers, is handled; any other code is ignored.
			switch (requestCode[0]) {
			// 套餐查询请求
			case 0:
				response = JsonUtils.fromJson(json, QryVnoOffersBean.class);
				// A retflag of "0" marks success; any other value falls through to the error
				// dialogs below.
				if ("0".equals(response.head.retflag)) {

					// 列表无数据
					if (response.body.data == null
							|| response.body.data.size() == 0) {
						// A successful reply with null or empty data shows a no-offers dialog and
						// hides both sections instead of calling showOffers.
						dialog = new DefaultDialog(context, "暂无可缴费套餐",
								"确定", new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismissDialog();

									}
								});
						dialog.showDialog();
						packageView.setVisibility(View.GONE);
						productView.setVisibility(View.GONE);
					} else {
						showOffers(response.body.data);
					}
				} else {
					Log.e(">>>", response.head.retflag);
					// This one retflag gets a fixed account-not-found message; every other failure
					// shows the server's reason text.
					if ("WBOSS-00-0021".equals(response.head.retflag)) {
						dialog = new DefaultDialog(
								context,
								"对不起，当前账号不存在，无法进行缴费",
								"知道了",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismissDialog();

									}
								});
						dialog.showDialog();
					} else {
						dialog = new DefaultDialog(context,
								response.head.reason, "知道了",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismissDialog();

									}
								});
						dialog.showDialog();
					}
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// A reply that JsonUtils cannot parse ends in a toast, and the grids from any earlier
			// query stay on screen.
			e.printStackTrace();
			ToastUtil.showToast(context, "数据解析失败");
		}
	}

	@Override
	public void visitError(int... errorCode) {
		// Reads the first error code, so errorCode must have at least one element or an
		// ArrayIndexOutOfBoundsException is thrown.
		int code = errorCode[0];
	}
}
