/*
 * Lets the user enter a mobile number, requests the WiFi offers that can be bought for it, shows
 * them three to a row, keeps one offer selected, and opens ActivityRechargeDetails with that offer
 * on confirm. onCreateView fills the input with the stored custCode and calls queryOffers. The
 * reply is handled in visitSuccess under task id 0, which passes the offer list to showPackages.
 * showPackages builds the grid and attaches packageClickListener to each cell, and that listener
 * keeps selectedView and selectedPackage in step for onClick to read. The public static flags
 * sameCustomer and noPackages are written here but not read in this class.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.bean.QryOrderOffersBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityRechargeDetails;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.List;

public class PackageFragment extends BaseFragment implements View.OnClickListener{

    private XTitleBar titleBar;
    EditText   mobileInput;
    public String rechargeMobile;
    private Button cancelButton;
    private Button confirmButton;
    private LinearLayout productViewLayout;
    LinearLayout productLayout;
    /**
     * The cell currently chosen, or null before any click; the click listener uses it to clear the
     * previous highlight so only one cell is marked at a time.
     */
    View       selectedView;
    /**
     * Offer bound to selectedView; null until a cell is clicked, and while null the confirm button
     * shows a dialog instead of navigating. showPackages does not reset it.
     */
    QryVnoOffersBean.QryVnoOffersDataBean selectedPackage;
    Context context;
    private QryVnoOffersBean offersResponse;
    /**
     * Set on every confirm click to whether the trimmed input equals the stored custCode; being
     * static, its value is shared by all instances.
     */
    public static boolean sameCustomer;
    /**
     * Set to true when a successful reply has a null or empty offer list, and back to false when
     * it has offers.
     */
    public static boolean noPackages = false;
    DefaultDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured once here and reused by the click handlers, showPackages, getWifiSsid and
        // visitSuccess.
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_taocan, container, false);
        mobileInput = (EditText) view.findViewById(R.id.et_give_recharge_mobile);
        mobileInput.setText(PreferenceHelper.getString2(getActivity(), "custCode"));
        Editable etext = mobileInput.getText();
        // Puts the cursor after the last prefilled character so the user edits from the end.
        Selection.setSelection(etext, etext.length());
        // Added after setText, so filling in the stored number does not notify the watcher.
        mobileInput.addTextChangedListener(mobileWatcher);
        // Queries at once with the prefilled number; queryOffers does nothing unless the text is
        // exactly 11 characters.
        queryOffers();
        confirmButton = (Button) view.findViewById(R.id.btn_give_recharge_confirm);
        confirmButton.setOnClickListener(this);
        productViewLayout = (LinearLayout) view.findViewById(R.id.ll_product_view);
        productLayout = (LinearLayout) view.findViewById(R.id.ll_product);
        selectedView = null;
        return view;
    }


    /**
     * Each cell carries its name and price TextViews and its offer as view tags, set in
     * showPackages; this listener reads them back to move the highlight.
     */
    View.OnClickListener packageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(selectedView != null){
                TextView tv_package_name = (TextView)selectedView.getTag(R.id.wifi_package_name_tag);
                TextView tv_package_price = (TextView)selectedView.getTag(R.id.wifi_package_price_tag);
                TextView tv_package_info = (TextView)selectedView.getTag(R.id.wifi_package_info_tag);
                tv_package_name.setSelected(false);
                tv_package_price.setSelected(false);
                // Re-enables the old cell so it can be picked again, matching the
                // setEnabled(false) below that stops the current cell from firing again while
                // selected.
                selectedView.setEnabled(true);
            }
            selectedView = v;
            TextView tv_package_name = (TextView)v.getTag(R.id.wifi_package_name_tag);
            TextView tv_package_price = (TextView)v.getTag(R.id.wifi_package_price_tag);
            TextView tv_package_info = (TextView)v.getTag(R.id.wifi_package_info_tag);
            selectedPackage = (QryVnoOffersBean.QryVnoOffersDataBean)v.getTag(R.id.wifi_package);
            // The mobile is copied at click time, so later edits to the input reach the offer only
            // if a cell is clicked again.
            selectedPackage.mobile = mobileInput.getText().toString();
            tv_package_name.setSelected(true);
            tv_package_price.setSelected(true);
            v.setEnabled(false);
        }
    };

    /**
     * Rebuilds the grid three cells per inflated row, with rowCount as the ceiling of size/3. For
     * 7 offers, 7/3 = 2 plus 1 for the remainder gives 3 rows, and in the last row the first cell
     * gets offer index 6 while cells 2 and 3 are hidden.
     */
    private void showPackages(List<QryVnoOffersBean.QryVnoOffersDataBean> packages){
        try {
            // Clears earlier rows so a repeated query replaces the grid instead of appending to
            // it.
            productLayout.removeAllViews();
            int itemCount = packages.size();
            int rowCount = itemCount / 3;
            int previewPackage = 0;
            if(itemCount % 3 != 0) rowCount++;
            for(int i = 0; i < rowCount; i++){
                LinearLayout itemView = (LinearLayout) View.inflate(context,R.layout.item_wifi_recharge, null);

                LinearLayout ll_product_info_1 = (LinearLayout) itemView.findViewById(R.id.ll_package_info_1);
                TextView tv_package_name_1 = (TextView) itemView.findViewById(R.id.tv_package_name_1);
                TextView tv_package_price_1 = (TextView) itemView.findViewById(R.id.tv_package_price_1);
                ll_product_info_1.setTag(R.id.wifi_package_name_tag, tv_package_name_1);
                ll_product_info_1.setTag(R.id.wifi_package_price_tag, tv_package_price_1);
                ll_product_info_1.setOnClickListener(packageClickListener);
                // The first cell of a row is filled without a check because the ceiling row count
                // guarantees at least one offer remains at the start of each row.
                QryVnoOffersBean.QryVnoOffersDataBean product = packages.get(previewPackage++);
                ll_product_info_1.setTag(R.id.wifi_package, product);
                tv_package_name_1.setText(product.offerAlias);
                tv_package_price_1.setText(formatPrice(product));

                LinearLayout ll_product_info_2 = (LinearLayout) itemView.findViewById(R.id.ll_package_info_2);
                if(previewPackage < itemCount){
                    TextView tv_package_name_2 = (TextView) itemView.findViewById(R.id.tv_package_name_2);
                    TextView tv_package_price_2 = (TextView) itemView.findViewById(R.id.tv_package_price_2);
                    ll_product_info_2.setTag(R.id.wifi_package_name_tag, tv_package_name_2);
                    ll_product_info_2.setTag(R.id.wifi_package_price_tag, tv_package_price_2);
                    ll_product_info_2.setOnClickListener(packageClickListener);
                    QryVnoOffersBean.QryVnoOffersDataBean product1 = packages.get(previewPackage++);
                    ll_product_info_2.setTag(R.id.wifi_package, product1);
                    tv_package_name_2.setText(product1.offerAlias);
                    tv_package_price_2.setText(formatPrice(product1));
                }
                else{
                    // INVISIBLE keeps the empty cell's space in the row, unlike GONE.
                    ll_product_info_2.setVisibility(View.INVISIBLE);
                }

                LinearLayout ll_product_info_3 = (LinearLayout) itemView.findViewById(R.id.ll_package_info_3);
                if(previewPackage < itemCount){
                    TextView tv_package_name_3 = (TextView) itemView.findViewById(R.id.tv_package_name_3);
                    TextView tv_package_price_3 = (TextView) itemView.findViewById(R.id.tv_package_price_3);
                    ll_product_info_3.setTag(R.id.wifi_package_name_tag, tv_package_name_3);
                    ll_product_info_3.setTag(R.id.wifi_package_price_tag, tv_package_price_3);
                    ll_product_info_3.setOnClickListener(packageClickListener);
                    QryVnoOffersBean.QryVnoOffersDataBean product2 = packages.get(previewPackage++);
                    ll_product_info_3.setTag(R.id.wifi_package, product2);
                    tv_package_name_3.setText(product2.offerAlias);
                    tv_package_price_3.setText(formatPrice(product2));
                }
                else{
                    ll_product_info_3.setVisibility(View.INVISIBLE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // setMargins takes pixels, so this is 10 px above and below each row.
                params.setMargins(0, 10, 0, 10);
                itemView.setLayoutParams(params);
                productLayout.addView(itemView);
                productViewLayout.setVisibility(View.VISIBLE);
                productLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ToastUtil.showToast(context,"套餐加载失败");
        }
    }

    private TextWatcher mobileWatcher = new PackageMobileWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_give_recharge_confirm:
                String mobile = mobileInput.getText().toString().trim();
                // A null stored custCode simply makes equals return false.
                if (mobile.equals(PreferenceHelper.getString2(context, "custCode"))) {
                    sameCustomer = true;
                } else {
                    sameCustomer = false;
                }
                if (selectedPackage != null) {
                    Intent intent = new Intent(context, ActivityRechargeDetails.class);
                    // The offer sent carries the mobile copied when its cell was clicked.
                    intent.putExtra("RechargePackage", selectedPackage);
                    startActivity(intent);
                } else {
                    dialog = new DefaultDialog(context, "请选择套餐", "确定");
                    dialog.showDialog();
                }
                break;
            case R.id.btn_cancel:
                // Because the watcher is attached, clearing the text also notifies mobileWatcher.
                mobileInput.setText("");
                productLayout.setVisibility(View.GONE);
                break;

            case R.id.btn_phone_confirm:
                queryOffers();
                break;

            default:
                break;
        }
    }

    /**
     * 查询产品列表
     */
    final void queryOffers(){
        // Any length other than 11 returns silently; only an 11-character string that fails
        // isMobileNumber produces the toast.
        String mobile =mobileInput.getText().toString().trim();
        if(mobile.length()==11){
            if(CommonUtils.isMobileNumber(mobile)){
                QryOrderOffersBodyBean body = new QryOrderOffersBodyBean();
                body.rechargecode = mobile;
                // logincode is the stored custCode while rechargecode is the number typed, so they
                // differ when recharging for someone else.
                body.logincode = PreferenceHelper.getString2(getActivity(), "custCode");
                body.ssid = getWifiSsid();
                body.offertype = "60A";
                // Task id 0 is the value visitSuccess switches on to handle this reply.
                baseHttpVisit.sendRequestWithVnoCode("qryOrderOffers", body, -1, 0);
            }else{
                ToastUtil.showToast(context,"请输入正确的手机号码");
            }
        }
    }


    /**
     * Strips every double quote and trims, so a reported SSID of "\"Cafe\"" becomes Cafe; a null
     * SSID yields an empty string.
     */
    public String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mSsid;
        if (wifiInfo.getSSID() == null) {
            mSsid = "";
        } else {
            mSsid = wifiInfo.getSSID().replaceAll("\"","").trim();
        }
        return mSsid;
    }

    @Override
    public void visitSuccess(String response, int... taskIds) {
        try{
            // Only task id 0 is handled; replies for any other id are ignored.
            switch(taskIds[0]){
                case 0:
                    offersResponse = JsonUtils.fromJson(response, QryVnoOffersBean.class);
                    // retflag "0" leads to the list check: offers are shown if present, otherwise
                    // noPackages is set and a dialog is shown.
                    if("0".equals(offersResponse.head.retflag)){
                        if(offersResponse.body.data != null&&offersResponse.body.data.size()!=0){
                            noPackages = false;
                            showPackages(offersResponse.body.data);
                            Log.e("OFFERLOG",""+offersResponse.body.data);
                        }else{
                            noPackages = true;
                            dialog = new DefaultDialog(context, "暂无可订购WIFI套餐", "确定");
                            dialog.showDialog();
                        }
                    } else if("WBOSS-00-0021".equals(offersResponse.head.retflag)){
                            dialog = new DefaultDialog(context, "对不起，当前账号不存在，无法进行缴费", "知道了");
                            dialog.showDialog();
                      } else{
                        dialog = new DefaultDialog(context,offersResponse.head.reason,"知道了");
                        dialog.showDialog();
                    }
                    break;
            }
        }catch(Exception ex){
            Log.e("tag", "qryOrderOffers response handling failed", ex);
            ToastUtil.showToast(context, "查询套餐失败，请稍后重试");
        }

    }
    /**
     * Parses price as a double and passes it with 100.0 to CommonUtils.formatRatio, then appends
     * 元. A non-numeric price throws NumberFormatException and a null price throws
     * NullPointerException; both are caught in showPackages.
     */
    private String formatPrice(QryVnoOffersBean.QryVnoOffersDataBean product){
        return new StringBuffer()
                .append(CommonUtils.formatRatio(Double.valueOf(Double.parseDouble(product.price)).doubleValue(), 100.0))
                .append("元").toString();
    }
}
