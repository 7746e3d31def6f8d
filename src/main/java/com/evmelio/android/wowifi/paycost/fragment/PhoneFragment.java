/*
 * Lets the user enter a mobile number, fetches phone top-up offers for it, shows them three to a
 * row, and opens ActivityCamiloPhoneWay with the chosen offer and the static traffic value.
 * onCreateView creates httpClient and registers this fragment as its VisitListener, then calls
 * queryOffers. visitSuccess, for task id 0, turns the JSON reply into PayCostListBean.Item objects
 * and hands them to showPackages. packageClickListener sets selectedView and selectedPackage, and
 * onClick reads them. phoneInput, phoneNumber, samePhone, noPackages and traffic are public
 * static, so they are shared by every instance and reachable from other classes.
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
import com.evmelio.android.wowifi.paycost.model.PayCostListBean;
import com.evmelio.android.wowifi.paycost.recharge.ActivityCamiloPhoneWay;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneFragment extends BaseFragment implements View.OnClickListener, BaseNewHttpVisit.VisitListener {

    private XTitleBar titleBar;
    /**
     * Static, so it is set to null in onDestroyView to keep the destroyed view hierarchy from
     * staying reachable through this field.
     */
    public static EditText   phoneInput;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        phoneInput = null;
    }
    private Button cancelButton;
    private Button confirmButton;
    private LinearLayout productViewLayout;
    LinearLayout productLayout;
    View       selectedView;
    /**
     * Item bound to selectedView; while null, confirm shows a dialog instead of navigating.
     */
    PayCostListBean.Item selectedPackage;
    Context context;
    private QryVnoOffersBean offersResponse;
    private PayCostListBean offerHolder;
    /**
     * Reset to false after each successful list load; not set to true within this class.
     */
    public static boolean samePhone = false;
    /**
     * Captured once from the prefilled input; later edits do not update it in this class.
     */
    public  static String phoneNumber;
    DefaultDialog dialog;
    public static boolean noPackages = false;
    /**
     * Sent as the "traffic" extra on confirm; not assigned within this class.
     */
    public static String traffic;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_phone, container, false);
        phoneInput = (EditText) view.findViewById(R.id.et_give_recharge_mobile_phone);
        phoneInput.setText(PreferenceHelper.getString2(getActivity(), "custCode"));
        phoneNumber=phoneInput.getText().toString().trim();
        Log.e("PHONELOG",traffic+"+"+phoneNumber);
        Editable etext = phoneInput.getText();
        Selection.setSelection(etext, etext.length());
        // Attached after setText, so the prefill does not notify the watcher.
        phoneInput.addTextChangedListener(phoneWatcher);
        httpClient = new BaseNewHttpVisit(getContext());
        // httpClient must exist and have its listener set before queryOffers below, which sends
        // through it; otherwise replies would not reach visitSuccess.
        httpClient.setVisitListener(this);
        queryOffers();
        confirmButton = (Button) view.findViewById(R.id.btn_give_recharge_confirm);
        confirmButton.setOnClickListener(this);
        productViewLayout = (LinearLayout) view.findViewById(R.id.ll_product_view);
        productLayout = (LinearLayout) view.findViewById(R.id.ll_product);
        selectedView = null;
        return view;
    }


    /**
     * Moves the highlight the same way the grid is tagged in showPackages: name and price
     * TextViews plus the Item, stored as tags.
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
                selectedView.setEnabled(true);
            }
            selectedView = v;
            TextView tv_package_name = (TextView)v.getTag(R.id.wifi_package_name_tag);
            TextView tv_package_price = (TextView)v.getTag(R.id.wifi_package_price_tag);
            TextView tv_package_info = (TextView)v.getTag(R.id.wifi_package_info_tag);
            selectedPackage = (PayCostListBean.Item) v.getTag(R.id.wifi_package);
            // Copies the current input text into the clicked item's price field at click time.
            selectedPackage.price = phoneInput.getText().toString();
            tv_package_name.setSelected(true);
            tv_package_price.setSelected(true);
            v.setEnabled(false);
        }
    };

    /**
     * Same three-per-row layout as the list size rounded up to rows. The name cell shows
     * sale_price wrapped as 售价…元 and the price cell shows face_price through formatPrice.
     */
    private void showPackages(List<PayCostListBean.Item> packages){
        try {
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
                PayCostListBean.Item product = packages.get(previewPackage++);
                ll_product_info_1.setTag(R.id.wifi_package, product);
                tv_package_name_1.setText("售价"+product.title+"元");
                tv_package_price_1.setText(formatPrice(product));

                LinearLayout ll_product_info_2 = (LinearLayout) itemView.findViewById(R.id.ll_package_info_2);
                // The second and third cells are filled only while offers remain; otherwise they
                // are made INVISIBLE to keep their space in the row.
                if(previewPackage < itemCount){
                    TextView tv_package_name_2 = (TextView) itemView.findViewById(R.id.tv_package_name_2);
                    TextView tv_package_price_2 = (TextView) itemView.findViewById(R.id.tv_package_price_2);
                    ll_product_info_2.setTag(R.id.wifi_package_name_tag, tv_package_name_2);
                    ll_product_info_2.setTag(R.id.wifi_package_price_tag, tv_package_price_2);
                    ll_product_info_2.setOnClickListener(packageClickListener);
                    PayCostListBean.Item product1 = packages.get(previewPackage++);
                    ll_product_info_2.setTag(R.id.wifi_package, product1);
                    tv_package_name_2.setText("售价"+product1.title+"元");
                    tv_package_price_2.setText(formatPrice(product1));
                }
                else{
                    ll_product_info_2.setVisibility(View.INVISIBLE);
                }

                LinearLayout ll_product_info_3 = (LinearLayout) itemView.findViewById(R.id.ll_package_info_3);
                if(previewPackage < itemCount){
                    TextView tv_package_name_3 = (TextView) itemView.findViewById(R.id.tv_package_name_3);
                    TextView tv_package_price_3 = (TextView) itemView.findViewById(R.id.tv_package_price_3);
                    ll_product_info_3.setTag(R.id.wifi_package_name_tag, tv_package_name_3);
                    ll_product_info_3.setTag(R.id.wifi_package_price_tag, tv_package_price_3);
                    ll_product_info_3.setOnClickListener(packageClickListener);
                    PayCostListBean.Item product2 = packages.get(previewPackage++);
                    ll_product_info_3.setTag(R.id.wifi_package, product2);
                    tv_package_name_3.setText("售价"+product2.title+"元");
                    tv_package_price_3.setText(formatPrice(product2));
                }
                else{
                    ll_product_info_3.setVisibility(View.INVISIBLE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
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

    /**
     * Created in onCreateView; this fragment is its VisitListener, so replies arrive in
     * visitSuccess.
     */
    protected BaseNewHttpVisit httpClient;
    private TextWatcher phoneWatcher = new PhoneMobileWatcher(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_give_recharge_confirm:
                if (selectedPackage != null) {
                    Intent intent = new Intent(context, ActivityCamiloPhoneWay.class);
                    // Both the selected item and the traffic string travel as extras; putExtras
                    // merges the bundle into the intent's existing extras.
                    intent.putExtra("RechargePackage", selectedPackage);
                    Bundle bundle=new Bundle();
                    bundle.putString("traffic",traffic);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    dialog = new DefaultDialog(context, "请选择套餐", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refers to the dialog field, which at click time holds this dialog
                            // unless another one was assigned meanwhile.
                            dialog.dismissDialog();
                        }
                    });
                    dialog.showDialog();
                }
                break;
            case R.id.btn_cancel:
                // Clearing the text also notifies phoneWatcher, since it is attached.
                phoneInput.setText("");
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
        // Like the other fragment, any length other than 11 is ignored without feedback; only a
        // wrong 11-character number gets the toast.
        String mobile =phoneInput.getText().toString().trim();
        if(mobile.length()==11){
            if(CommonUtils.isMobileNumber(mobile)){
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("accountNo", mobile);
                // The number goes in the body as accountNo, and task id 0 routes the reply to case
                // 0 of visitSuccess.
                httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.qryLianlianMobileShelf", data, -1, 0, new boolean[] {false});
            }else{
                ToastUtil.showToast(context,"请输入正确的手机号码");
            }
        }
    }


    /**
     * Strips all double quotes and trims, returning an empty string for a null SSID; not called
     * within this class.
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
            // Only task id 0 is handled.
            switch(taskIds[0]){
                case 0:
                    JSONObject o = new JSONObject(response);
                    // Only an "error" value of "0" is processed; any other value does nothing,
                    // with no dialog or toast.
                    if ("0".equals(o.getString("error"))) {
                        // Each object must have face_price and sale_price, or getString throws and
                        // the catch shows the toast. An empty "res" array clears the grid and adds
                        // no rows.
                        JSONArray products = o.getJSONArray("res");
                        List<PayCostListBean.Item> items = new ArrayList<>();
                        for (int i = 0; i < products.length(); i++) {
                            // Item is an inner class, so each one needs an enclosing
                            // PayCostListBean instance, created fresh here for every entry.
                            PayCostListBean.Item item = new PayCostListBean().new Item();
                            item.code = products.getJSONObject(i).getString("face_price");
                            // For {"face_price":"50","sale_price":"49.5"} the name cell reads
                            // 售价49.5元 and the price cell 50.0元.
                            item.title = products.getJSONObject(i).getString("sale_price");
                            items.add(item);

                        }
                        samePhone = false;
                        showPackages(items);
                    }
                    break;
            }
        }catch(Exception ex){
            ToastUtil.showToast(context,"套餐加载失败");
        }

    }
    /**
     * Appending a Double uses Java's Double.toString form, so "30" becomes 30.0元 and "0.5" stays
     * 0.5元. A non-numeric code throws, and showPackages catches it.
     */
    private String formatPrice(PayCostListBean.Item product){
        return new StringBuffer()
                .append(Double.valueOf(Double.parseDouble(product.code))).append("元").toString();
    }
}
