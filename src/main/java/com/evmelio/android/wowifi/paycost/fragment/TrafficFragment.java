/*
 * Shows a grid of data packages for a phone number and hands the chosen one to
 * ActivityCamiloTrafficWay. onCreateView fills the number from the stored custCode preference,
 * attaches TrafficMobileWatcher and calls queryPackages, which sends a request only for a valid
 * 11-character number. visitSuccess parses the reply into Bill objects, and showPackages lays them
 * out three per row. Tapping a cell through packageClickListener records selectedPackage, and the
 * buy button either passes it on or asks the user to pick one. Several fields are static, so the
 * mobile field and phone text are shared with the watcher and outlive a single view.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.model.PayCostBillBean;
import com.evmelio.android.wowifi.paycost.model.PayCostBillBean.Bill;
import com.evmelio.android.wowifi.paycost.recharge.ActivityCamiloTrafficWay;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit.VisitListener;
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

public class TrafficFragment extends BaseFragment implements OnClickListener, VisitListener {
    Context context;

    LinearLayout productLayout;

    /**
     * The package cell currently highlighted. It holds its name and price TextViews and its Bill
     * as view tags, set in showPackages.
     */
    View selectedView;

    PayCostBillBean.Bill selectedPackage;

    /**
     * Static so that TrafficMobileWatcher can read it directly; onDestroyView clears it only when
     * it still belongs to this fragment's view.
     */
    public static EditText etMobile;

    TextView priceText;

    public static boolean phoneChecked;

    public static String phoneText;

    /**
     * Sent to the payment screen as the "phone" extra; this class never assigns it.
     */
    public static String custPhone;

    private LinearLayout productView;

    private Button buyButton;

    private PayCostBillBean packages;

    DefaultDialog dialog;

    /**
     * Reset to false after a successful package parse in visitSuccess.
     */
    public static boolean loadingPackages = false;

    protected BaseNewHttpVisit requester;

    private XTitleBar titleBar;

    /**
     * Created together with the fragment so that the same instance is added in onCreateView and
     * removed in onDestroyView.
     */
    private TextWatcher mobileWatcher = new TrafficMobileWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_traffic,container, false);
        etMobile = (EditText) view.findViewById(R.id.et_give_recharge_mobile);
        String wifiCustCode = PreferenceHelper.getString2(getActivity(), "custCode");
        // The stored number is written and the cursor moved to the end before the watcher is
        // attached, so this setText does not by itself trigger TrafficMobileWatcher.
        etMobile.setText(wifiCustCode);
        Editable etable = etMobile.getText();
        Selection.setSelection(etable, etable.length());
        etMobile.addTextChangedListener(mobileWatcher);
        // The requester must exist and have this fragment as its listener before queryPackages
        // sends through it, because the reply comes back through visitSuccess.
        requester = new BaseNewHttpVisit(getContext());
        requester.setVisitListener(this);
        queryPackages();
        buyButton = (Button) view.findViewById(R.id.traffic_button_buy);
        buyButton.setOnClickListener(this);
        productView = (LinearLayout) view.findViewById(R.id.ll_product_view);
        productLayout = (LinearLayout) view.findViewById(R.id.ll_product);
        priceText = (TextView) view.findViewById(R.id.traffic_price_text);
        selectedView = null;
        return view;
    }

    /**
     * Rebuilds productLayout from scratch, one item_wifi_recharge row per three bills. Each bill's
     * price field fills the price TextView, and formatPrice(remark) fills the name TextView. Any
     * exception, such as a non-numeric remark reaching formatPrice, is logged and shown as a
     * toast, and the rows added so far stay in place.
     */
    private void showPackages(List<Bill> bills) {
        try {
            productLayout.removeAllViews();
            int billSize = bills.size();
            // three packages per row
            int rows = billSize / 3;
            // Rows are the bill count divided by three, rounded up. For example, 7 bills give 2
            // rows plus 1 for the remainder, and the third row fills only its first cell. An empty
            // list gives zero rows, so nothing is added and the product views keep their current
            // visibility.
            if (billSize % 3 != 0) { rows++; }
            int billIndex = 0;
            for (int i = 0; i < rows; i++) {
                LinearLayout itemView = (LinearLayout) View.inflate(context, R.layout.item_wifi_recharge, null);
                LinearLayout packageInfo1 = (LinearLayout) itemView.findViewById(R.id.ll_package_info_1);
                TextView packageName1 = (TextView) itemView.findViewById(R.id.tv_package_name_1);
                TextView packagePrice1 = (TextView) itemView.findViewById(R.id.tv_package_price_1);
                // Each cell carries its TextViews and its Bill as tags, so packageClickListener
                // can restyle the cell and read the selection from the clicked view alone.
                packageInfo1.setTag(R.id.wifi_package_name_tag, packageName1);
                packageInfo1.setTag(R.id.wifi_package_price_tag, packagePrice1);
                packageInfo1.setOnClickListener(packageClickListener);
                // The first cell needs no bounds check, because a row is only created while at
                // least one bill remains.
                PayCostBillBean.Bill package1 = bills.get(billIndex++);
                packageInfo1.setTag(R.id.wifi_package, package1);
                packagePrice1.setText(package1.price);
                packageName1.setText(formatPrice(package1));
                LinearLayout packageInfo2 = (LinearLayout) itemView.findViewById(R.id.ll_package_info_2);
                // The second and third cells are checked against billSize. Unfilled cells are set
                // INVISIBLE, which, unlike GONE, keeps their space in the row.
                if (billIndex < billSize) {
                    TextView packageName2 = (TextView) itemView.findViewById(R.id.tv_package_name_2);
                    TextView packagePrice2 = (TextView) itemView.findViewById(R.id.tv_package_price_2);
                    packageInfo2.setTag(R.id.wifi_package_name_tag, packageName2);
                    packageInfo2.setTag(R.id.wifi_package_price_tag, packagePrice2);
                    packageInfo2.setOnClickListener(packageClickListener);
                    PayCostBillBean.Bill package2 = bills.get(billIndex++);
                    packageInfo2.setTag(R.id.wifi_package, package2);
                    packagePrice2.setText(package2.price);
                    packageName2.setText(formatPrice(package2));
                } else {packageInfo2.setVisibility(View.INVISIBLE);}
                LinearLayout packageInfo3 = (LinearLayout) itemView.findViewById(R.id.ll_package_info_3);
                if (billIndex < billSize) {
                    TextView packageName3 = (TextView) itemView.findViewById(R.id.tv_package_name_3);
                    TextView packagePrice3 = (TextView) itemView.findViewById(R.id.tv_package_price_3);
                    packageInfo3.setTag(R.id.wifi_package_name_tag, packageName3);
                    packageInfo3.setTag(R.id.wifi_package_price_tag, packagePrice3);
                    packageInfo3.setOnClickListener(packageClickListener);
                    PayCostBillBean.Bill package3 = bills.get(billIndex++);
                    packageInfo3.setTag(R.id.wifi_package, package3);
                    packagePrice3.setText(package3.price);
                    packageName3.setText(formatPrice(package3));
                } else {packageInfo3.setVisibility(View.INVISIBLE);}
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 10);
                itemView.setLayoutParams(params);
                productLayout.addView(itemView);
                // These calls sit inside the loop, so the product views are only made visible when
                // at least one row is built.
                productView.setVisibility(View.VISIBLE);
                productLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("TrafficFragment", "showPackages failed", e);
            ToastUtil.showToast(context, "套餐加载失败");
        }
    }

    /**
     * Single-selection toggle. The previous cell's TextViews are unselected and that cell is
     * re-enabled. The clicked cell's Bill then becomes selectedPackage, and the cell is disabled
     * so it cannot be clicked again while chosen.
     */
    OnClickListener packageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                TextView packageName = (TextView) selectedView.getTag(R.id.wifi_package_name_tag);
                TextView packagePrice = (TextView) selectedView.getTag(R.id.wifi_package_price_tag);
                TextView packageInfo = (TextView) selectedView.getTag(R.id.wifi_package_info_tag);
                packageName.setSelected(false);
                packagePrice.setSelected(false);
                selectedView.setEnabled(true);
            }
            selectedView = v;
            TextView packageName = (TextView) v.getTag(R.id.wifi_package_name_tag);
            TextView packagePrice = (TextView) v.getTag(R.id.wifi_package_price_tag);
            TextView packageInfo = (TextView) v.getTag(R.id.wifi_package_info_tag);
            selectedPackage = (Bill) v.getTag(R.id.wifi_package);
            // The Bill's status field is reused to carry the mobile number exactly as typed
            // (untrimmed), and it travels with the Bill into the payment intent.
            selectedPackage.status = etMobile.getText().toString();
            // priceText shows remark, which holds the JSON "Price" value, while the cell's price
            // view shows the "Name" value; see visitSuccess.
            priceText.setText(selectedPackage.remark);
            packageName.setSelected(true);
            packagePrice.setSelected(true);
            v.setEnabled(false);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_phone_confirm:
            queryPackages();
            break;
        case R.id.traffic_button_buy:
            // Without a selection, a dialog asks the user to choose a package. The dialog is kept
            // in a field so its button handler can dismiss it.
            if (selectedPackage != null) {
               Intent intent = new Intent(context, ActivityCamiloTrafficWay.class);
               intent.putExtra("RechargePackage1", selectedPackage);
               Bundle bundle = new Bundle(); 
               bundle.putString("phone",custPhone );
               intent.putExtras(bundle);
               startActivity(intent);
            } else {
                dialog = new DefaultDialog(context, "请选择套餐", "确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {dialog.dismissDialog();}
                });
                dialog.showDialog();
            }
            break;
        case R.id.btn_cancel:
            // Clearing the text fires TrafficMobileWatcher, which also hides productLayout and
            // clears the selection; with empty text it sends no query.
            etMobile.setText("");
            productLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Sends the package query, with the number as custCode, only when the trimmed number is
     * exactly 11 characters and passes CommonUtils.isMobileNumber. Shorter or longer input returns
     * silently, and an invalid 11-character number only shows a toast.
     */
    final void queryPackages() {
        String phone = etMobile.getText().toString().trim();
        if (phone.length() == 11) {
            if (!CommonUtils.isMobileNumber(phone)) {
               ToastUtil.showToast(context, "请输入正确的手机号码");
            } else {
                HashMap<String, Object> params1 = new HashMap<String, Object>();
                params1.put("custCode", phone);
                Log.e("NBA3", phone+"+"+custPhone);   
                requester.sendJsonRequest("http://203.0.113.10:9191/api/interface.queryFlowShelvesApp", params1, -1, 0, new boolean[]{false});
            }
        }
    }

    /**
     * Returns the current Wi-Fi SSID without the double quotes Android puts around UTF-8 names, or
     * an empty string when getSSID returns null.
     */
    public String getSsid() {
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifi.getConnectionInfo();
        if (mWifiInfo.getSSID() == null) {return "";}
        return mWifiInfo.getSSID().replaceAll("\"", "").trim();
    }

    @Override
    public void visitSuccess(String responseInfo, int... flag) {
        // Only flag 0 is parsed. A reply whose error is not "0" changes nothing, and any JSON or
        // parsing exception is logged and shown as a toast. Each res entry maps Type to code,
        // Package to title, Name to price and Price to remark, so price holds label text and
        // remark holds the numeric amount.
        try {
            switch (flag[0]) {
            case 0:
                JSONObject jsonObject;
                jsonObject = new JSONObject(responseInfo);
                if ("0".equals(jsonObject.getString("error"))) {
                    JSONArray array = jsonObject.getJSONArray("res");
                    List<Bill> bills = new ArrayList<Bill>();
                    for (int i = 0; i < array.length(); i++) {
                        // A throwaway PayCostBillBean is created for each entry because Bill is an
                        // inner class and needs an enclosing instance.
                        PayCostBillBean tempbill = new PayCostBillBean();
                        Bill bill = tempbill.new Bill();
                        bill.code = array.getJSONObject(i).getString("Type");
                        bill.title = array.getJSONObject(i).getString("Package");
                        bill.price = array.getJSONObject(i).getString("Name");
                        bill.remark = array.getJSONObject(i).getString("Price");
                        bills.add(bill);
                    }
                    loadingPackages = false;
                    showPackages(bills);
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            Log.e("TrafficFragment", "visitSuccess parse failed", e);
            ToastUtil.showToast(context, "套餐加载失败");
        }
    }

    /**
     * Parses remark as a double and appends 元; for example, "30" becomes "30.0元" through Double's
     * string form. A non-numeric remark throws NumberFormatException, which is caught in
     * showPackages.
     */
    private String formatPrice(Bill bill) {
        StringBuffer nameList = new StringBuffer();
        double i = Double.parseDouble(bill.remark);
        nameList.append(Double.valueOf(i)).append("元");
        return nameList.toString();
    }

    @Override
    public void onDestroyView() {
        // etMobile is static and may already point at another instance's field. The watcher is
        // therefore removed and the field nulled only when it is the EditText inside this
        // fragment's own view.
        View root = getView();
        if (etMobile != null && root != null && root.findViewById(R.id.et_give_recharge_mobile) == etMobile) {
            etMobile.removeTextChangedListener(mobileWatcher);
            etMobile = null;
        }
        super.onDestroyView();
    }
    
}
