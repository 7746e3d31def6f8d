/*
 * Lets the user enter a phone number, fetch the video offers for it, pick one from a three-column
 * grid of cells and go on to payment. initLayout fills the number from the saved "custCode"
 * preference and calls queryOffers, which sends a "qryOrderOffers" request. visitSuccess parses
 * the reply into the response field and, on retflag "0" with data, hands it to showOffers.
 * showOffers splits the offers by isOfferPack and builds rows of cells. Tapping a cell runs
 * itemClickListener, which records selectedOffer; the confirm button turns that offer into a
 * VideoBean for ActivityPaymentWay.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.bean.QryOrderOffersBodyBean;
import com.evmelio.android.wowifi.ui.my.bean.VideoBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ActivitySelectVideoPackageTwo extends BaseActivity implements View.OnClickListener {

    private final String logTag = ActivitySelectVideoPackageTwo.class.getSimpleName();
    private XTitleBar titleBar;
    EditText mobileInput;
    private Button confirmButton;
    LinearLayout productView;
    private LinearLayout productLayout;
    DefaultDialog dialog;
    TextView tipText;
    /**
     * Cell that is currently highlighted, or null before the first tap; the next tap uses it to
     * clear the old highlight.
     */
    View selectedView;
    String selectedPackageText;
    ImageView selectedDot;
    /**
     * Filled by showOffers with offers whose isOfferPack is not "是"; packOffers gets the ones that
     * are. Both lists are cleared on every new reply.
     */
    private List<QryVnoOffersBean.QryVnoOffersDataBean> normalOffers;
    private List<QryVnoOffersBean.QryVnoOffersDataBean> packOffers;
    /**
     * Null until a cell is tapped; the confirm button shows a "please choose a package" dialog
     * while it is null.
     */
    QryVnoOffersBean.QryVnoOffersDataBean selectedOffer;
    private TextWatcher mobileWatcher = new VideoPackageTwoPhoneWatcher(this);
    /**
     * Last parsed reply; showOffers reads its body.data directly, so it must be set before
     * showOffers runs.
     */
    private QryVnoOffersBean response;
    private String pendingValue;

    /**
     * Shared by every cell, which carries its text views and offer as view tags set by the inflate
     * methods.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    // Undo the previous selection: unmark its texts and enable it again so it can be chosen
	    // later.
	    if (ActivitySelectVideoPackageTwo.this.selectedView != null) {
		TextView nameView = (TextView) ActivitySelectVideoPackageTwo.this.selectedView.getTag(R.id.wifi_package_name_tag);
		TextView priceView = (TextView) ActivitySelectVideoPackageTwo.this.selectedView.getTag(R.id.wifi_package_price_tag);
		TextView newnameView = (TextView) ActivitySelectVideoPackageTwo.this.selectedView.getTag(R.id.wifi_package_info_tag);
		nameView.setSelected(false);
		priceView.setSelected(false);
		newnameView.setSelected(false);
		ActivitySelectVideoPackageTwo.this.selectedView.setEnabled(true);
	    }
	    ActivitySelectVideoPackageTwo.this.selectedView = v;
	    TextView nameView = (TextView) v.getTag(R.id.wifi_package_name_tag);
	    TextView priceView = (TextView) v.getTag(R.id.wifi_package_price_tag);
	    TextView newnameView = (TextView) v.getTag(R.id.wifi_package_info_tag);
	    ActivitySelectVideoPackageTwo.this.selectedOffer = (QryVnoOffersBean.QryVnoOffersDataBean) v.getTag(R.id.wifi_package);
	    // The number is copied at tap time, so editing the input after tapping does not change the
	    // chosen offer's mobile.
	    ActivitySelectVideoPackageTwo.this.selectedOffer.mobile = mobileInput.getText().toString();
	    nameView.setSelected(true);
	    priceView.setSelected(true);
	    newnameView.setSelected(true);
	    // Disabling the chosen cell makes a second tap on it do nothing until another cell is
	    // chosen.
	    v.setEnabled(false);
	    ActivitySelectVideoPackageTwo.this.selectedPackageText = newnameView.getText().toString();
	    ActivitySelectVideoPackageTwo.this.selectedDot.setVisibility(View.VISIBLE);
	    ActivitySelectVideoPackageTwo.this.tipText.setText("您选择的当前套餐是：" + ActivitySelectVideoPackageTwo.this.selectedPackageText);
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_select_pakge_two);
	initLayout();
    }

    @Override
    protected void initLayout() {
	titleBar = (XTitleBar) findViewById(R.id.give_recharge_navigation_bar);
	mobileInput = (EditText) findViewById(R.id.et_give_recharge_mobile);
	confirmButton = (Button) findViewById(R.id.btn_give_recharge_confirm);
	productView = (LinearLayout) findViewById(R.id.ll_product_view);
	productLayout = (LinearLayout) findViewById(R.id.ll_product);
	tipText = (TextView) findViewById(R.id.tv_dongtai);
	selectedDot = (ImageView) findViewById(R.id.image_yuandian);

	titleBar.setMidddleText("视频中心");
	titleBar.createActivityBackImageView(this);
	titleBar.createImageView(XTitleBar.Align.HORIZONTAL_RIGHT, XTitleBar.Type.HISTORY_ORDER_BUTTON, new android.view.View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		startActivity(createIntent(ActivityVideoOrder.class));
	    }
	});

	// Setting the text before adding the watcher means this prefill does not reach mobileWatcher.
	mobileInput.setText(PreferenceHelper.getString2(this, "custCode"));
	mobileInput.addTextChangedListener(mobileWatcher);
	confirmButton.setOnClickListener(this);
	normalOffers = new ArrayList<QryVnoOffersBean.QryVnoOffersDataBean>();
	packOffers = new ArrayList<QryVnoOffersBean.QryVnoOffersDataBean>();
	// Runs the first query with the prefilled number; an invalid or empty saved number only shows
	// a toast.
	queryOffers();
	selectedView = null;
    }

    /**
     * Sends the offer query only when the trimmed input passes CommonUtils.isMobileNumber. The
     * recharge number comes from the input and the login code from the saved "custCode", so the
     * two can differ if the user edits the field.
     */
    final void queryOffers() {
	String phone = mobileInput.getText().toString().trim();
	Log.e(logTag, phone);
	if (CommonUtils.isMobileNumber(phone)) {
	    QryOrderOffersBodyBean bean = new QryOrderOffersBodyBean();
	    bean.rechargecode = phone;
	    bean.logincode = PreferenceHelper.getString2(this, "custCode");
	    bean.ssid = getWifiSsid();
	    bean.offertype = "60B";
	    httpVisit.sendRequestWithVnoCode("qryOrderOffers", bean, -1, 0);
	} else {
	    ToastUtil.showToast(context, "请输入正确的手机号码");
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_give_recharge_confirm:
	    if (selectedOffer != null) {
		VideoBean bean = new VideoBean();
		bean.offerId = selectedOffer.offerId;
		bean.offerCode = selectedOffer.offerCode;
		bean.offerName = selectedOffer.offerName;
		bean.offerAlias = selectedOffer.offerAlias;
		bean.lifecycleValue = selectedOffer.lifecycleValue;
		bean.lifecycleUnit = selectedOffer.lifecycleUnit;
		bean.price = selectedOffer.price;
		bean.mobile = selectedOffer.mobile;
		Intent jumpIntent = new Intent(context, ActivityPaymentWay.class);
		jumpIntent.putExtra("video", bean);
		startActivity(jumpIntent);
	    } else {
		dialog = new DefaultDialog(context, "请选择套餐", "确定", new android.view.View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			dialog.dismissDialog();
		    }
		});
		dialog.showDialog();
	    }
	    break;
	case R.id.btn_cancel:
	    // Clearing the text fires mobileWatcher, since it is attached in initLayout.
	    mobileInput.setText("");
	    productView.setVisibility(View.GONE);
	    break;
	case R.id.btn_phone_confirm:
	    queryOffers();
	    break;
	default:
	    break;
	}
    }

    /**
     * The loop bound comes from offers, but elements are read from this.response.body.data;
     * visitSuccess passes that same list, so they line up. Any exception, such as a bad price in
     * formatPrice, is logged, which stops building the cells without crashing the screen.
     */
    private void showOffers(List<QryVnoOffersBean.QryVnoOffersDataBean> offers) {
	try {
	    normalOffers.clear();
	    packOffers.clear();
	    for (int i = 0; i < offers.size(); i++) {
		if ("是".equals(response.body.data.get(i).isOfferPack)) {
		    packOffers.add(response.body.data.get(i));
		} else {
		    normalOffers.add(response.body.data.get(i));
		}
	    }
	    // Pack cells are built first, and that step clears productLayout, so the rows are rebuilt
	    // on every reply.
	    startInflateViewPack(offers);
	    startInflateView(offers);
	} catch (Exception e) {
	    Log.e(logTag, e.getMessage(), e);
	}
    }

    /**
     * Lays packOffers out three per row, showing alias, price and name in each cell.
     */
    private void startInflateViewPack(List<QryVnoOffersBean.QryVnoOffersDataBean> offers) {

	// Removes the rows of an earlier query so a new reply does not add to them.
	productLayout.removeAllViews();
	int paySize = packOffers.size();
	// Row count is the ceiling of size divided by three: 7 offers give 7 / 3 = 2 plus 1 for the
	// remainder, so 3 rows, the last holding one cell.
	int linePaySize = paySize / 3;
	if (paySize % 3 != 0) {
	    linePaySize++;
	}
	// With no pack offers the loop below does not run, so this is the only place the area is
	// hidden.
	if (packOffers.size() == 0) {
	    productView.setVisibility(View.GONE);
	}
	// j walks packOffers across all rows; each row starts with j below paySize, so the first cell
	// of a row always has an offer.
	for (int i = 0, j = 0; i < linePaySize; i++) {
	    LinearLayout root = (LinearLayout) View.inflate(context, R.layout.item_wifi_recharge, null);
	    LinearLayout item1 = (LinearLayout) root.findViewById(R.id.ll_package_info_1);

	    TextView packageName1 = (TextView) root.findViewById(R.id.tv_package_name_1);
	    TextView packagePrice1 = (TextView) root.findViewById(R.id.tv_package_price_1);
	    TextView newItemName1 = (TextView) root.findViewById(R.id.tv_package_newname_1);
	    item1.setTag(R.id.wifi_package_name_tag, packageName1);
	    item1.setTag(R.id.wifi_package_price_tag, packagePrice1);
	    item1.setTag(R.id.wifi_package_info_tag, newItemName1);
	    item1.setOnClickListener(itemClickListener);

	    QryVnoOffersBean.QryVnoOffersDataBean bean1 = packOffers.get(j++);
	    item1.setTag(R.id.wifi_package, bean1);
	    packageName1.setText(bean1.offerAlias);
	    packagePrice1.setText(formatPrice(bean1));
	    newItemName1.setText(bean1.offerName);
	    LinearLayout item2 = (LinearLayout) root.findViewById(R.id.ll_package_info_2);
	    if (j < paySize) {
		TextView packageName2 = (TextView) root.findViewById(R.id.tv_package_name_2);
		TextView packagePrice2 = (TextView) root.findViewById(R.id.tv_package_price_2);
		TextView newpackName2 = (TextView) root.findViewById(R.id.tv_package_newname_2);
		item2.setTag(R.id.wifi_package_name_tag, packageName2);
		item2.setTag(R.id.wifi_package_price_tag, packagePrice2);
		item2.setTag(R.id.wifi_package_info_tag, newpackName2);
		item2.setOnClickListener(itemClickListener);

		QryVnoOffersBean.QryVnoOffersDataBean bean2 = packOffers.get(j++);
		item2.setTag(R.id.wifi_package, bean2);
		packageName2.setText(bean2.offerAlias);
		packagePrice2.setText(formatPrice(bean2));
		newpackName2.setText(bean2.offerName);
	    } else {
		// INVISIBLE rather than GONE keeps the empty slot's space, so a short last row stays
		// aligned with the columns above.
		item2.setVisibility(View.INVISIBLE);
	    }

	    LinearLayout item3 = (LinearLayout) root.findViewById(R.id.ll_package_info_3);
	    if (j < paySize) {
		TextView packageName3 = (TextView) root.findViewById(R.id.tv_package_name_3);
		TextView packagePrice3 = (TextView) root.findViewById(R.id.tv_package_price_3);
		TextView newpackName3 = (TextView) root.findViewById(R.id.tv_package_newname_3);
		item3.setTag(R.id.wifi_package_name_tag, packageName3);
		item3.setTag(R.id.wifi_package_price_tag, packagePrice3);
		item3.setTag(R.id.wifi_package_info_tag, newpackName3);
		item3.setOnClickListener(itemClickListener);

		QryVnoOffersBean.QryVnoOffersDataBean bean3 = packOffers.get(j++);
		item3.setTag(R.id.wifi_package, bean3);
		packageName3.setText(bean3.offerAlias);
		packagePrice3.setText(formatPrice(bean3));
		newpackName3.setText(bean3.offerName);
	    } else {
		item3.setVisibility(View.INVISIBLE);
	    }

	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    params.setMargins(0, 10, 0, 10);
	    root.setLayoutParams(params);
	    productLayout.addView(root);
	    // Shown again on each row, which undoes an earlier GONE from the cancel button or an empty
	    // reply.
	    productView.setVisibility(View.VISIBLE);
	    productLayout.setVisibility(View.VISIBLE);
	}

    }

    /**
     * Uses the same three-per-row count and j walk as startInflateViewPack for normalOffers. Here
     * cells show only offerName and price, and get no info-text tag.
     */
    private void startInflateView(List<QryVnoOffersBean.QryVnoOffersDataBean> offers) {

	int size = normalOffers.size();
	int lineSize = size / 3;
	if (size % 3 != 0) {
	    lineSize++;
	}
	if (normalOffers.size() == 0) {

	}
	for (int i = 0, j = 0; i < lineSize; i++) {
	    LinearLayout root = (LinearLayout) View.inflate(context, R.layout.item_wifi_recharge, null);
	    LinearLayout item1 = (LinearLayout) root.findViewById(R.id.ll_package_info_1);

	    TextView packageName1 = (TextView) root.findViewById(R.id.tv_package_name_1);
	    TextView packagePrice1 = (TextView) root.findViewById(R.id.tv_package_price_1);
	    item1.setTag(R.id.wifi_package_name_tag, packageName1);
	    item1.setTag(R.id.wifi_package_price_tag, packagePrice1);
	    item1.setOnClickListener(itemClickListener);

	    QryVnoOffersBean.QryVnoOffersDataBean bean1 = normalOffers.get(j++);
	    item1.setTag(R.id.wifi_package, bean1);
	    packageName1.setText(bean1.offerName);
	    packagePrice1.setText(formatPrice(bean1));

	    LinearLayout item2 = (LinearLayout) root.findViewById(R.id.ll_package_info_2);
	    if (j < size) {
		TextView packageName2 = (TextView) root.findViewById(R.id.tv_package_name_2);
		TextView packagePrice2 = (TextView) root.findViewById(R.id.tv_package_price_2);
		item2.setTag(R.id.wifi_package_name_tag, packageName2);
		item2.setTag(R.id.wifi_package_price_tag, packagePrice2);
		item2.setOnClickListener(itemClickListener);

		QryVnoOffersBean.QryVnoOffersDataBean bean2 = normalOffers.get(j++);
		item2.setTag(R.id.wifi_package, bean2);
		packageName2.setText(bean2.offerName);
		packagePrice2.setText(formatPrice(bean2));
	    } else {
		item2.setVisibility(View.INVISIBLE);
	    }

	    LinearLayout item3 = (LinearLayout) root.findViewById(R.id.ll_package_info_3);
	    if (j < size) {
		TextView packageName3 = (TextView) root.findViewById(R.id.tv_package_name_3);
		TextView packagePrice3 = (TextView) root.findViewById(R.id.tv_package_price_3);
		item3.setTag(R.id.wifi_package_name_tag, packageName3);
		item3.setTag(R.id.wifi_package_price_tag, packagePrice3);
		item3.setOnClickListener(itemClickListener);

		QryVnoOffersBean.QryVnoOffersDataBean bean3 = normalOffers.get(j++);
		item3.setTag(R.id.wifi_package, bean3);
		packageName3.setText(bean3.offerName);
		packagePrice3.setText(formatPrice(bean3));

	    } else {
		item3.setVisibility(View.INVISIBLE);
	    }

	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    params.setMargins(0, 10, 0, 10);
	    root.setLayoutParams(params);

	}

    }

    // price is given in fen; shown in yuan
    private String formatPrice(QryVnoOffersBean.QryVnoOffersDataBean bean) {
	// bean.price is parsed as a double, so a non-numeric price throws NumberFormatException;
	// CommonUtils.formatRatio gets 100.0 as the divisor, so "1500" becomes 15 yuan, followed by 元.
	return new StringBuffer().append(CommonUtils.formatRatio(Double.valueOf(Double.parseDouble(bean.price)).doubleValue(), 100.0)).append("元").toString();
    }

    @Override
    public void visitSuccess(String response, int... what) {
	try {
	    switch (what[0]) {
	    case 0:
		this.response = JsonUtils.fromJson(response, QryVnoOffersBean.class);
		if ("0".equals(this.response.head.retflag)) {
		    // Both a null and an empty data list lead to the "no packages" dialog.
		    if (this.response.body.data != null && this.response.body.data.size() != 0) {
			showOffers(this.response.body.data);
		    } else {
			// The dialog field is overwritten by each new dialog; each button dismisses whatever
			// dialog the field holds when it is clicked.
			dialog = new DefaultDialog(context, "暂无可缴费套餐", "确定", new android.view.View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
				dialog.dismissDialog();
			    }
			});
			dialog.showDialog();
			productView.setVisibility(View.GONE);
		    }

		} else {
		    Log.e(">>>", this.response.head.retflag);
		    if ("WBOSS-00-0021".equals(this.response.head.retflag)) {
			dialog = new DefaultDialog(context, "对不起，当前账号不存在，无法进行缴费", "知道了", new android.view.View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
				dialog.dismissDialog();
			    }
			});
			dialog.showDialog();
		    } else {
			dialog = new DefaultDialog(context, this.response.head.reason, "知道了", new android.view.View.OnClickListener() {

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
	    e.printStackTrace();
	}

    }

    @Override
    public void visitError(int... extra) {
	@SuppressWarnings("unused")
	int action = extra[0];
    }

}
