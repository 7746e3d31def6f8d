/*
 * Shows the user's current bean balance and lets them start a top-up with an amount typed in by
 * hand. On creation it fills the phone from the stored "custCode", sends a balance query and
 * registers a broadcast receiver. That receiver sends the same query again when the refresh action
 * arrives. visitSuccess writes the returned amount into yundouText. The submit button passes the
 * phone, money and count on to ActivityCamiloWay, and the banner opens a web exchange page built
 * from custCode and vnoCode.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import com.evmelio.android.wowifi.paycost.activity.ActivityCamiloWay;
import com.evmelio.android.wowifi.paycost.model.PayCostDetailBean;
import com.evmelio.android.wowifi.ui.index.ActivityWebNewContent;
import com.evmelio.android.wowifi.ui.index.PortalParams;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云豆充值
 */

public class KidneyFragment extends BaseFragment implements View.OnClickListener, BaseNewHttpVisit.VisitListener {
    protected BaseNewHttpVisit httpClient;

    private EditText mobileInput;//手机号
    private Button submitButton; //兑换按钮
    private LinearLayout bannerLayout;

    private List<PayCostDetailBean.Detail> records; //查询的数据信息

    private XListView listView;
    private String mobile;//充值的电话号码

    /**
     * Kept in a field so the same instance can be unregistered, both before re-registering and in
     * onDestroy.
     */
    private KidneyFragment.RefreshReceiver receiver;

    /**
     * count and money are handed to the next screen as whatever values they hold when the submit
     * button is clicked.
     */
    String count;
    Context context;
    TextView countText;
    String money;
    DefaultDialog dialog;
    public EditText cardNoInput;
    private TextView yundouText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_camilo, container, false);

        this.bannerLayout = (LinearLayout) view.findViewById(R.id.ll_banner_exchange);
        this.mobileInput = (EditText) view.findViewById(R.id.recharge_by_card_mobile);
        this.submitButton = (Button) view.findViewById(R.id.recharge_by_card_btn_submit);
        this.cardNoInput = (EditText) view.findViewById(R.id.recharge_by_card_card_no);
        // Number input with the decimal flag, so an amount such as 12.5 can be typed.
        cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        countText = (TextView) view.findViewById(R.id.camilo_account_count);
        this.yundouText = (TextView) view.findViewById(R.id.camilo_account_index_yundou);

        mobileInput.setText(PreferenceHelper.getString2(getActivity(), "custCode"));

        bannerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cardNoInput.addTextChangedListener(watcher);
        // The phone is read only once, here; later edits to the box don't change what the submit
        // button sends.
        mobile = mobileInput.getText().toString().trim();

        httpClient = new BaseNewHttpVisit(getActivity());
        httpClient.setVisitListener(this);
        //请求云豆数据
        HashMap<String, Object> map2 = new HashMap<>();
        // Builds the same vnoCode/custCode map that RefreshReceiver builds, so the first load and
        // each refresh send identical queries.
        map2.put("vnoCode", PreferenceHelper.getString2(getActivity(), "vnoCode"));
        map2.put("custCode", PreferenceHelper.getString2(getActivity(), "custCode"));
        Log.e("KidneyFragment", "" + map2);
        httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.queryintegralCust", map2, -1, 0, false);

        //注册一个刷新页面的广播
        IntentFilter iFilter = new IntentFilter("com.payrefersh.action");
        // Unregisters any earlier receiver before creating a new one, so a second onCreateView on
        // this instance leaves just one receiver registered; onDestroy unregisters the last.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
        }
        receiver = new KidneyFragment.RefreshReceiver();
        getContext().registerReceiver(receiver, iFilter);

        return view;
    }

    //创建监听,广播收到刷新
    class RefreshReceiver extends BroadcastReceiver {
        //一收到刷新就请求网络
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action the filter was built with and reruns the balance query, so
            // yundouText refreshes once the reply arrives.
            if (intent.getAction().equals("com.payrefersh.action")) {
                //请求云豆数据
                HashMap<String, Object> map = new HashMap<>();
                map.put("vnoCode", PreferenceHelper.getString2(getActivity(), "vnoCode"));
                map.put("custCode", PreferenceHelper.getString2(getActivity(), "custCode"));
                httpClient.sendJsonRequest("http://203.0.113.10:9191/api/interface.queryintegralCust", map, -1, 0, false);
            }
        }
    }

    //实时监听输入框中的值,返回
    private TextWatcher watcher = new KidneyAmountWatcher(KidneyFragment.this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_banner_exchange:
                PortalParams portalParams = new PortalParams();//实例化一个门户参数
                portalParams.deviceCode = DeviceUtil.getDeviceCode(getContext());
                portalParams.vnoCode = PreferenceHelper.getString2(getContext(), "vnoCode");
                portalParams.custCode = PreferenceHelper.getString2(getContext(), "custCode");
                String url = "http://203.0.113.10:9191/portal/app/kidneybeans/exchange.html?custCode=%s&vnoCode=%s&&deviceType=Android";
                // Only custCode and vnoCode fill the two %s slots; the deviceCode stored on
                // portalParams is not put into the URL.
                String vWebUrl = String.format(url, portalParams.custCode, portalParams.vnoCode);
                startActivity(createIntent(ActivityWebNewContent.class).putExtra("webUrl", vWebUrl));
                break;
            case R.id.recharge_by_card_btn_submit:
                //数值正确执行跳转,切参数进行传递
                if ("".equals(cardNoInput.getText().toString())) {
                    dialog = new DefaultDialog(context, "请输入缴费金额", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    });
                    dialog.showDialog();
                } else {
                    // Forwards the phone captured at creation along with money and count, under
                    // the keys "name", "money" and "count".
                    Intent nextIntent = new Intent(context, ActivityCamiloWay.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mobile);
                    bundle.putString("money", money);
                    bundle.putString("count", count);
                    nextIntent.putExtras(bundle);
                    startActivity(nextIntent);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void visitSuccess(String result, int... types) {
        try {
            // The fragment sends only the balance query, so only case 0 is handled.
            switch (types[0]) {
                //获取账户余额
                case 0:
                    JSONObject jsonObject = new JSONObject(result);
                    String error = jsonObject.getString("error");
                    // An "error" of "0" means success, and the "amount" string under "res" is
                    // shown as it stands. A missing key makes getString throw a JSONException,
                    // which lands in the catch below.
                    if ("0".equals(error)) {
                        JSONObject object = jsonObject.getJSONObject("res");
                        String amount = object.getString("amount");
                        yundouText.setText(amount);
                    } else {
                        // getString throws when "msg" is absent, which ends in the generic toast
                        // from the catch block.
                        if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                            ToastUtil.showToast(context, jsonObject.getString("msg"));
                        } else {
                            ToastUtil.showToast(context, "失败，请稍候重试！");
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "失败，请稍候重试！");
        }
    }

    @Override
    public void visitError(int... types) {
        switch (types[0]) {
            case 0:
                // the list view is never inflated in this layout
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView; receiver is non-null once the view has
        // been created.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
        }
    }

}
