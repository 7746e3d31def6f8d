/*
 * Lets the user enter a mobile number, fetches the video package offers for it, shows them as
 * tappable cards in rows of three, and hands the chosen offer to the payment screen. onCreateView
 * fills in the stored "custCode" number and runs queryOffers straight away, and the phone confirm
 * button runs it again. The reply reaches visitSuccess, which stores it in response and calls
 * showOffers to split the offers into a pack section and a normal section. packageClickListener
 * records the tapped card's offer in selectedOffer. The recharge confirm button copies that offer
 * into a VideoBean and starts ActivityPaymentWay.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.bean.QryOrderOffersBodyBean;
import com.evmelio.android.wowifi.ui.my.bean.VideoBean;
import com.evmelio.android.wowifi.ui.my.recharge.video.activity.ActivityPaymentWay;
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

public class MovieFragment extends BaseFragment implements View.OnClickListener {
    private XTitleBar titleBar;
    Context context;

    /**
     * Static, so every instance of this fragment shares it. It is set true only when a successful
     * reply carries a null or empty data list. It is set false on a non-empty list or on the
     * "WBOSS-00-0021" retflag, and other failures leave it unchanged.
     */
    public static boolean noOffers = false;
    EditText mobileEdit;
    ImageButton cancelButton;
    private Button phoneConfirmButton;
    private Button confirmButton;
    LinearLayout productViewLayout;
    private LinearLayout productLayout;

    LinearLayout packageViewLayout;
    private LinearLayout packageLayout;

    /**
     * The card view last tapped. It stays disabled while selected, and packageClickListener
     * re-enables and unhighlights it when another card is tapped.
     */
    View selectedView;
    /**
     * The last parsed reply; showOffers reads its body.data by index while sorting offers.
     */
    private QryVnoOffersBean response;
    /**
     * Offers whose isOfferPack is not "是". showOffers rebuilds this list on every call and lays it
     * out in packageLayout.
     */
    private List<QryVnoOffersBean.QryVnoOffersDataBean> normalOffers;
    /**
     * Offers whose isOfferPack is "是". showOffers rebuilds this list on every call and lays it out
     * in productLayout, not packageLayout.
     */
    private List<QryVnoOffersBean.QryVnoOffersDataBean> offerPackList;
    /**
     * Stays null until a card is tapped; the recharge confirm button refuses to continue while it
     * is null.
     */
    QryVnoOffersBean.QryVnoOffersDataBean selectedOffer;

    private TextWatcher mobileWatcher = new MovieMobileWatcher(this);
    DefaultDialog dialog;
    // Set when the phone confirm button starts a query, so its reply may show the no-offers dialog.
    private boolean phoneConfirmPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getContext();
        View view = inflater.inflate(R.layout.fragment_movie, container, false);
        mobileEdit = view.findViewById(R.id.et_give_recharge_mobile);
        cancelButton = view.findViewById(R.id.btn_cancel);
        phoneConfirmButton = view.findViewById(R.id.btn_phone_confirm);
        confirmButton = view.findViewById(R.id.btn_give_recharge_confirm);
        productViewLayout = view.findViewById(R.id.ll_product_view);
        productLayout = view.findViewById(R.id.ll_product);
        packageViewLayout = view.findViewById(R.id.ll_package_view);
        packageLayout = view.findViewById(R.id.ll_package);

        // Prefills the same stored value that queryOffers sends as logincode. The watcher is
        // attached only after this setText, so the initial fill does not trigger it.
        mobileEdit.setText(PreferenceHelper.getString2(getActivity(), "custCode"));
        mobileEdit.addTextChangedListener(mobileWatcher);
        //让光标指到文本末位
        Editable mobileEdit2 = mobileEdit.getText();
        Selection.setSelection(mobileEdit2, mobileEdit2.length());

        cancelButton.setOnClickListener(this);
        phoneConfirmButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Both lists must exist before showOffers runs, because it clears them before refilling.
        normalOffers = new ArrayList<>();
        offerPackList = new ArrayList<>();
        // Queries with the prefilled number. phoneConfirmPending is still false here, so an empty
        // reply to this first query shows no dialog.
        queryOffers();
        selectedView = null;

        Log.d("TEST", "MOWEEE");
        return view;
    }

    private void queryOffers() {
        String mobile = mobileEdit.getText().toString().trim();
        // Only a number that passes CommonUtils.isMobileNumber after trimming is sent; anything
        // else gets a toast and no request.
        if (CommonUtils.isMobileNumber(mobile)) {
            QryOrderOffersBodyBean bodyBean = new QryOrderOffersBodyBean();
            bodyBean.rechargecode = mobile;
            bodyBean.logincode = PreferenceHelper.getString2(getActivity(), "custCode");
            bodyBean.ssid = getSsid();
            // Fixed offer type sent with every query from this fragment; visitSuccess parses the
            // "qryOrderOffers" reply as QryVnoOffersBean.
            bodyBean.offertype = "60B";
            baseHttpVisit.sendRequestWithVnoCode("qryOrderOffers", bodyBean, -1, 0);
        } else {
            // No request is sent, so visitSuccess will not run to clear the flag. Clearing it here
            // stops a later reply from showing the no-offers dialog for this tap.
            phoneConfirmPending = false;
            ToastUtil.showToast(context, "请输入正确的手机号码");
        }
    }

    /**
     * 获取wifi名称
     */
    public String getSsid() {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Android reports a UTF-8 SSID wrapped in double quotes, so they are stripped; a reported
        // "\"Cafe\"" becomes "Cafe". A null SSID is sent as an empty string.
        return wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replaceAll("\"", "").trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_give_recharge_confirm:
                // Copies the selected offer field by field into a VideoBean, which goes to the
                // payment screen as the "video" extra. Its mobile is the number captured when the
                // card was tapped.
                if (selectedOffer != null) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.offerId = selectedOffer.offerId;
                    videoBean.offerCode = selectedOffer.offerCode;
                    videoBean.offerName = selectedOffer.offerName;
                    videoBean.offerAlias = selectedOffer.offerAlias;
                    videoBean.lifecycleValue = selectedOffer.lifecycleValue;
                    videoBean.lifecycleUnit = selectedOffer.lifecycleUnit;
                    videoBean.price = selectedOffer.price;
                    videoBean.mobile = selectedOffer.mobile;
                    Intent intent = new Intent(context, ActivityPaymentWay.class);
                    intent.putExtra("video", videoBean);
                    startActivity(intent);
                } else {
                    // Nothing has been tapped yet, so a dialog asks the user to choose a package.
                    dialog = new DefaultDialog(context, "请选择套餐",
                            "确定");
                    dialog.showDialog();
                }
                break;
            case R.id.btn_cancel:
                // Because mobileWatcher is attached, this setText also triggers it, and both offer
                // sections and the cancel button are then hidden.
                mobileEdit.setText("");
                productViewLayout.setVisibility(View.GONE);
                packageViewLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
            case R.id.btn_phone_confirm:
                // The "no offers" dialog is shown by visitSuccess once this query's reply arrives.
                phoneConfirmPending = true;
                queryOffers();
                break;
            default:
                break;
        }
    }

    private void showOffers(List<QryVnoOffersBean.QryVnoOffersDataBean> offerList) {
        try {
            normalOffers.clear();
            offerPackList.clear();
            for (int i = 0; i < offerList.size(); i++) {
                // Reads from response.body.data rather than offerList, so a non-empty list must be
                // response.body.data; any other list would be indexed against the wrong data.
                if ("是".equals(response.body.data.get(i).isOfferPack)) {
                    offerPackList.add(response.body.data.get(i));
                } else {
                    normalOffers.add(response.body.data.get(i));
                }
            }

            // Old rows are removed first, so a repeated query replaces the cards instead of adding
            // more.
            productLayout.removeAllViews();
            packageLayout.removeAllViews();

            // 每行显示三个套餐
            int length = offerPackList.size();
            // Rows are length divided by three, rounded up. For 7 offers, count is 2 and remainder
            // is 1, giving 3 rows; the last row fills only its first slot.
            int count = length / 3;
            int remainder = length % 3;
            int rowCount = remainder == 0 ? count : count + 1;
            int index = 0;
            // With no offers, the loop below never runs, so the section stays hidden. It is shown
            // again only from inside the loop.
            if (offerPackList.size() == 0) {
                productViewLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < rowCount; i++) {
                View productView = View.inflate(context, R.layout.item_wifi_recharge, null);
                LinearLayout productInfo1 = productView.findViewById(R.id.ll_package_info_1);
                TextView productName1 = productView.findViewById(R.id.tv_package_name_1);
                TextView productPrice1 = productView.findViewById(R.id.tv_package_price_1);
                // Each card carries its own name view, price view and offer as tags, so
                // packageClickListener can work from the clicked view alone.
                productInfo1.setTag(R.id.wifi_package_name_tag, productName1);
                productInfo1.setTag(R.id.wifi_package_price_tag, productPrice1);
                productInfo1.setOnClickListener(packageClickListener);

                // The first slot of a row is always filled: row i starts at index 3i, which is
                // below length for every row the loop makes.
                QryVnoOffersBean.QryVnoOffersDataBean offer1 = offerPackList.get(index++);
                productInfo1.setTag(R.id.wifi_package, offer1);
                productName1.setText(offer1.offerAlias);
                productPrice1.setText(formatPrice(offer1));

                LinearLayout productInfo2 = productView.findViewById(R.id.ll_package_info_2);
                // The second and third slots are filled only while offers remain; otherwise the
                // slot is hidden.
                if (index < length) {
                    TextView productName2 = productView.findViewById(R.id.tv_package_name_2);
                    TextView productPrice2 = productView.findViewById(R.id.tv_package_price_2);
                    productInfo2.setTag(R.id.wifi_package_name_tag, productName2);
                    productInfo2.setTag(R.id.wifi_package_price_tag, productPrice2);
                    productInfo2.setOnClickListener(packageClickListener);

                    QryVnoOffersBean.QryVnoOffersDataBean offer2 = offerPackList.get(index++);
                    productInfo2.setTag(R.id.wifi_package, offer2);
                    productName2.setText(offer2.offerAlias);
                    productPrice2.setText(formatPrice(offer2));
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so a short last row
                    // keeps the same columns as full rows.
                    productInfo2.setVisibility(View.INVISIBLE);
                }

                LinearLayout productInfo3 = productView.findViewById(R.id.ll_package_info_3);
                if (index < length) {
                    TextView productName3 = productView.findViewById(R.id.tv_package_name_3);
                    TextView productPrice3 = productView.findViewById(R.id.tv_package_price_3);
                    productInfo3.setTag(R.id.wifi_package_name_tag, productName3);
                    productInfo3.setTag(R.id.wifi_package_price_tag, productPrice3);
                    productInfo3.setOnClickListener(packageClickListener);

                    QryVnoOffersBean.QryVnoOffersDataBean offer3 = offerPackList.get(index++);
                    productInfo3.setTag(R.id.wifi_package, offer3);
                    productName3.setText(offer3.offerAlias);
                    productPrice3.setText(formatPrice(offer3));
                } else {
                    productInfo3.setVisibility(View.INVISIBLE);
                }

                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) params).setMargins(0, 10, 0, 10);
                productView.setLayoutParams(params);
                productLayout.addView(productView);
                // Setting visibility on each row turns the section back on after an earlier empty
                // reply hid it.
                productViewLayout.setVisibility(View.VISIBLE);
                productLayout.setVisibility(View.VISIBLE);
            }

            // Repeats the same three-per-row layout for normal offers, reusing the counters, into
            // packageLayout.
            length = normalOffers.size();
            count = length / 3;
            remainder = length % 3;
            rowCount = remainder == 0 ? count : count + 1;
            index = 0;

            if (normalOffers.size() == 0) {
                packageViewLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < rowCount; i++) {
                View packageView = View.inflate(context, R.layout.item_wifi_recharge, null);
                LinearLayout packageInfo1 = packageView.findViewById(R.id.ll_package_info_1);
                TextView packageName1 = packageView.findViewById(R.id.tv_package_name_1);
                TextView packagePrice1 = packageView.findViewById(R.id.tv_package_price_1);
                packageInfo1.setTag(R.id.wifi_package_name_tag, packageName1);
                packageInfo1.setTag(R.id.wifi_package_price_tag, packagePrice1);
                packageInfo1.setOnClickListener(packageClickListener);

                QryVnoOffersBean.QryVnoOffersDataBean offer1 = normalOffers.get(index++);
                packageInfo1.setTag(R.id.wifi_package, offer1);
                packageName1.setText(offer1.offerAlias);
                packagePrice1.setText(formatPrice(offer1));

                LinearLayout packageInfo2 = packageView.findViewById(R.id.ll_package_info_2);
                if (index < length) {
                    TextView packageName2 = packageView.findViewById(R.id.tv_package_name_2);
                    TextView packagePrice2 = packageView.findViewById(R.id.tv_package_price_2);
                    packageInfo2.setTag(R.id.wifi_package_name_tag, packageName2);
                    packageInfo2.setTag(R.id.wifi_package_price_tag, packagePrice2);
                    packageInfo2.setOnClickListener(packageClickListener);

                    QryVnoOffersBean.QryVnoOffersDataBean offer2 = normalOffers.get(index++);
                    packageInfo2.setTag(R.id.wifi_package, offer2);
                    packageName2.setText(offer2.offerAlias);
                    packagePrice2.setText(formatPrice(offer2));
                } else {
                    packageInfo2.setVisibility(View.INVISIBLE);
                }

                LinearLayout packageInfo3 = packageView.findViewById(R.id.ll_package_info_3);
                if (index < length) {
                    TextView packageName3 = packageView.findViewById(R.id.tv_package_name_3);
                    TextView packagePrice3 = packageView.findViewById(R.id.tv_package_price_3);
                    packageInfo3.setTag(R.id.wifi_package_name_tag, packageName3);
                    packageInfo3.setTag(R.id.wifi_package_price_tag, packagePrice3);
                    packageInfo3.setOnClickListener(packageClickListener);

                    QryVnoOffersBean.QryVnoOffersDataBean offer3 = normalOffers.get(index++);
                    packageInfo3.setTag(R.id.wifi_package, offer3);
                    packageName3.setText(offer3.offerAlias);
                    packagePrice3.setText(formatPrice(offer3));
                } else {
                    packageInfo3.setVisibility(View.INVISIBLE);
                }

                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) params).setMargins(0, 10, 0, 10);
                packageView.setLayoutParams(params);
                packageLayout.addView(packageView);
                packageViewLayout.setVisibility(View.VISIBLE);
                packageLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "套餐信息加载失败");
        }
    }

    View.OnClickListener packageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unhighlights the previous card's name and price and re-enables it so it can be
            // tapped again.
            if (selectedView != null) {
                TextView nameView = (TextView) selectedView.getTag(R.id.wifi_package_name_tag);
                TextView priceView = (TextView) selectedView.getTag(R.id.wifi_package_price_tag);
                TextView infoView = (TextView) selectedView.getTag(R.id.wifi_package_info_tag);
                nameView.setSelected(false);
                priceView.setSelected(false);

                selectedView.setEnabled(true);
            }

            // The tapped card becomes the selection, and its tagged offer becomes selectedOffer.
            selectedView = v;
            TextView nameView = (TextView) selectedView.getTag(R.id.wifi_package_name_tag);
            TextView priceView = (TextView) selectedView.getTag(R.id.wifi_package_price_tag);
            TextView infoView = (TextView) selectedView.getTag(R.id.wifi_package_info_tag);
            QryVnoOffersBean.QryVnoOffersDataBean packageBean = (QryVnoOffersBean.QryVnoOffersDataBean) v.getTag(R.id.wifi_package);
            selectedOffer = packageBean;
            // The phone number is captured when the card is tapped. Editing the field afterwards
            // hides the cards and forgets the chosen offer (MovieMobileWatcher).
            selectedOffer.mobile = mobileEdit.getText().toString();
            nameView.setSelected(true);
            priceView.setSelected(true);

            // The card stays disabled while it is selected, so tapping it again fires no click.
            v.setEnabled(false);
        }
    };

    private String formatPrice(QryVnoOffersBean.QryVnoOffersDataBean dataBean) {
        // dataBean.price must be a numeric string; otherwise parseDouble throws, and showOffers
        // catches the error. The result of CommonUtils.formatRatio with 100.0 is shown with "元"
        // appended.
        double result = Double.parseDouble(dataBean.price);
        String price = CommonUtils.formatRatio(result, 100.0);

        StringBuffer priceBuffer = new StringBuffer();
        priceBuffer.append(price)
                .append("元");
        return priceBuffer.toString();
    }

    @Override
    public void visitSuccess(String result, int... requestCode) {
        try {
            // Only request code 0, the offer query, is handled; any other code is ignored.
            switch (requestCode[0]) {
                case 0:
                    // The flag is read and cleared before parsing. A parse failure therefore still
                    // resets it, and only the reply to a phone confirm tap can show the empty
                    // dialog.
                    boolean confirmed = phoneConfirmPending;
                    phoneConfirmPending = false;
                    response = JsonUtils.fromJson(result, QryVnoOffersBean.class);
                    // A retflag of "0" means success. Only a non-empty data list is rendered. A
                    // null or empty list sets noOffers and clears the existing rows.
                    if ("0".equals(response.head.retflag)) {
                        // A non-empty list is rendered and clears noOffers.
                        if (response.body.data != null && response.body.data.size() != 0) {
                            noOffers = false;
                            showOffers(response.body.data);
                        } else {
                            noOffers = true;
                            // An empty list runs showOffers anyway. Its loops add nothing, so both
                            // sections end up hidden and old cards are removed.
                            showOffers(new ArrayList<QryVnoOffersBean.QryVnoOffersDataBean>());
                            if (confirmed) {
                                dialog = new DefaultDialog(context, "暂无可订购视频套餐",
                                        "确定");
                                dialog.showDialog();
                            }
                        }
                    } else {
                        Log.e(">>>", response.head.retflag);
                        // This one retflag gets its own account-not-found message and resets
                        // noOffers. Every other failure shows the server's reason text and leaves
                        // noOffers as it was.
                        if ("WBOSS-00-0021".equals(response.head.retflag)) {
                            noOffers = false;
                            dialog = new DefaultDialog(context, "对不起，当前账号不存在，无法进行缴费",
                                    "知道了");
                            dialog.showDialog();
                        } else {
                            dialog = new DefaultDialog(context, response.head.reason,
                                    "知道了");
                            dialog.showDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "查询套餐失败，请稍后重试");
        }
    }

    @Override
    public void visitError(int... requestCode) {
        // A failed request will never reach visitSuccess, so the pending confirm flag is cleared
        // here.
        phoneConfirmPending = false;
        int code = requestCode[0];
    }
}
