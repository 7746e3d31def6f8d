/*
 * Lets the user enter a mobile number and pick a data-recharge package, then hands the choice to
 * the payment screen. A PhoneTextWatcher sends a package request once the number is long enough
 * and valid. The response arrives in visitSuccess, which parses it and calls fillPackageViews to
 * rebuild the grid with three packages per row. Tapping a cell makes it the single selectedView.
 * The submit button reads that cell's tagged package bean and forwards it with the phone and the
 * discount. selectedView and discount are shared state: the response, the click listener and the
 * watcher write them, and submitOrder reads them.
 */
package com.evmelio.android.wowifi.ui.my.recharge.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.my.recharge.flow.api.FlowApi;
import com.evmelio.android.wowifi.ui.my.recharge.flow.bean.FlowBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.umeng.a.g;

import java.util.List;

/**
 * 流量充值Class
 *
 */
public class ActivityFlowBank extends BaseActivity{

    private final String tag = ActivityFlowBank.class.getSimpleName();

    private XTitleBar titleBar;
    /**
     * These three views are package-private so PhoneTextWatcher can read the number, reset the
     * operator label and clear the package rows.
     */
    EditText phoneEdit;
    TextView operatorText;
    LinearLayout packageContainer;
    private Button submitButton;

    /**
     * The tapped package cell, whose tags carry its TextViews and package bean; null means nothing
     * is chosen, and PhoneTextWatcher resets it on each new number.
     */
    View selectedView;
    /**
     * Multiplier from the last parsed package response, applied to every shown price and passed to
     * the payment screen; it stays 0.0 until a response is parsed.
     */
    private double discount;

    /**
     * Built in the field initializer with this activity; it only reads fields that initLayout
     * fills before the user can type.
     */
    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);
    /**
     * Also read by PhoneTextWatcher, which uses it for toasts and uses flowRequest to ask for
     * packages.
     */
    Context context;
    FlowApi flowRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_bank);
        context = this;
        initLayout();
    }

    @Override
    protected void initLayout() {
        titleBar = (XTitleBar) findViewById(R.id.flow_bank_navigation_bar_navigation_bar);
        titleBar.setMidddleText(getResources().getString(R.string.flow_bank_text));
        titleBar.createActivityBackImageView(this);
        phoneEdit = (EditText) findViewById(R.id.et_flow_phone);
        phoneEdit.addTextChangedListener(phoneWatcher); //增加手机号码文本输入监听器
        operatorText = (TextView) findViewById(R.id.tv_flow_operator);
        packageContainer = (LinearLayout) findViewById(R.id.ll_flow_bank);

        // Registers this activity as the callback, so responses arrive in visitSuccess below.
        flowRequest = new FlowApi(context);
        flowRequest.setListener(this); // 设置 流量充值Api 回调接口
        // A non-null count takes precedence over flowData, so this only appends one placeholder
        // row without clearing the container.
        fillPackageViews(1,null); //显示默认的流量充值LinearLayout布局

        submitButton = (Button) findViewById(R.id.bt_flow_pay_submit);
        selectedView = null; //当前正在查看或选择的流量套餐视图
        submitButton.setOnClickListener(this);
    }

    /**
     * 根据获取的当前运营商信息填充流量套餐数据
     * @param defaultCount 默认显示的套餐布局数量
     * @param flowData 流量套餐数据
     */
    private void fillPackageViews(Integer defaultCount,FlowBean flowData){

        // A non-null defaultCount wins over flowData and appends that many placeholder rows, each
        // with a 20 px top margin.
        if(defaultCount != null){
            for(int i = 0; i < defaultCount;i++){
                 LinearLayout bank1Layout = (LinearLayout) View.inflate(this,R.layout.item_flow_bank_default,null);
                 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                         LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                 params.setMargins(0,20,0,0);
                 bank1Layout.setLayoutParams(params);
                 packageContainer.addView(bank1Layout);
            }
        }else if(flowData != null){ // 初始化流量套餐布局
            packageContainer.removeAllViews(); //删除原先的流量套餐布局视图
            selectedView = null;
            List<FlowBean.FlowPackageBean> datas = flowData.result.data.packageList;
            int dataSize = flowData.result.data.packageList.size();
            // parseDouble throws on a null or non-numeric discount; the rows were already removed,
            // and visitSuccess catches the exception, so the grid is left empty.
            discount = Double.parseDouble(flowData.result.data.discount);
            String operator = flowData.result.data.numberSection;
            operatorText.setText("运营商:" + operator); //显示当前输入手机号码的运营商
            operatorText.setVisibility(View.VISIBLE);
            // The row count is the ceiling of dataSize/3: for 7 packages, 7/3 is 2 and the
            // remainder 1 adds a row, giving 3.
            Integer bankSize = dataSize / 3; //每个bank_item包含3个流量套餐
            //计算出余数就说明，对组合剩下的流量套餐需要重自己配一个bank_item布局来显示
            if(dataSize % 3 != 0){
                bankSize+=1;
            }
            // k is the running package index across all rows; it advances on every cell, filled or
            // not, so it ends at bankSize*3.
            int k = 0;
            for(int i = 0; i < bankSize; i++){
                //每3个流量包组合成一个bank_item
                LinearLayout bankLayout = (LinearLayout) View.inflate(this, R.layout.item_flow_bank, null);
                for(int j = 0; j < 3;j++){
                    LinearLayout bankItemLayout;
                    TextView tv_name;
                    TextView tv_price;
                    if(k < dataSize){
                        FlowBean.FlowPackageBean data = datas.get(k);
                        //第一个item控件
                        if(j == 0){
                            bankItemLayout = (LinearLayout) bankLayout.findViewById(R.id.ll_flow_bank_item1);
                            tv_name = (TextView)bankItemLayout.findViewById(R.id.tv_flow1);
                            tv_price = (TextView)bankItemLayout.findViewById(R.id.tv_flow2);
                        }else if(j == 1){//第二个item控件
                            bankItemLayout = (LinearLayout) bankLayout.findViewById(R.id.ll_flow_bank_item2);
                            tv_name = (TextView)bankItemLayout.findViewById(R.id.tv_flow3);
                            tv_price = (TextView)bankItemLayout.findViewById(R.id.tv_flow4);

                        }else{ //第三个item控件
                            bankItemLayout = (LinearLayout) bankLayout.findViewById(R.id.ll_flow_bank_item3);
                            tv_name = (TextView)bankItemLayout.findViewById(R.id.tv_flow5);
                            tv_price = (TextView)bankItemLayout.findViewById(R.id.tv_flow6);
                        }
                        tv_name.setText(data.Name);
                        // Shown price is Price times discount; for example, 10 with a discount of
                        // 0.9 gives "9.0元".
                        tv_price.setText(data.Price.doubleValue() * discount + "元");
                        //设置3个item控件默认情况的Style
                        tv_name.setTextColor(getResources().getColor(R.color.black_white_color_style));
                        tv_price.setTextColor(getResources().getColor(R.color.main_white_color_style));
                        tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                        //将套餐名和价格的TextView存入Tag属性中
                        bankItemLayout.setTag(R.id.flow_name_tag,tv_name);
                        bankItemLayout.setTag(R.id.flow_prive_tag,tv_price);
                        // submitOrder later sends this package bean; the two TextView tags let the
                        // click listener restyle the cell without looking the views up again.
                        bankItemLayout.setTag(R.id.flow_package_data_tag,data);

                        // Every filled cell shares one listener, which tells the packages apart
                        // only through these tags.
                        bankItemLayout.setOnClickListener(packageClickListener);

                    }else{
                        // Only the last row can run out, and never at j == 0 because the row count
                        // is a ceiling, so only item2 or item3 end up here; with 7 packages, k = 7
                        // and 8 hide item2 and item3 of the third row.
                        if(j == 1){
                            bankItemLayout = (LinearLayout) bankLayout.findViewById(R.id.ll_flow_bank_item2);
                        }else{
                            bankItemLayout = (LinearLayout) bankLayout.findViewById(R.id.ll_flow_bank_item3);
                        }
                        // INVISIBLE keeps the cell's space, so the filled cells keep their
                        // positions in the row.
                        bankItemLayout.setVisibility(View.INVISIBLE);
                    }
                    k++;
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,20,0,0);
                bankLayout.setLayoutParams(params);
                packageContainer.addView(bankLayout);
            }
        }
    }

    /**
     * 流量套餐 LinearLayout 点击事件
     */
    View.OnClickListener packageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only one cell is selected at a time. The previous cell gets its unselected colors
            // back and is re-enabled. The tapped cell turns white and is disabled, so tapping it
            // again fires no click until another cell is chosen.
            if(selectedView != null){
                TextView itemName = (TextView)selectedView.getTag(R.id.flow_name_tag);
                TextView itemPrice = (TextView)selectedView.getTag(R.id.flow_prive_tag);
                itemName.setTextColor(getResources().getColor(R.color.text_color_black));
                itemPrice.setTextColor(getResources().getColor(R.color.main_default_color));
                selectedView.setEnabled(true);
            }
            TextView itemName = (TextView)view.getTag(R.id.flow_name_tag);
            TextView itemPrice = (TextView)view.getTag(R.id.flow_prive_tag);
            itemName.setTextColor(getResources().getColor(R.color.white));
            itemPrice.setTextColor(getResources().getColor(R.color.white));
            view.setEnabled(false);
            selectedView = view;
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        g.a(tag);
        g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.b(tag);
        g.a(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_flow_pay_submit: //提交支付
                submitOrder();
                break;
        }
    }

    @Override
    public void visitSuccess(String result, int... taskId) {
        try {
            // Only the first task id is read: 0 is handled as a package-list response and 1 is
            // only logged. Any exception, such as a null field in the parsed bean, is caught and
            // printed with no message to the user.
            switch (taskId[0]) {
                case 0:
                    FlowBean pack = JsonUtils.fromJson(result, FlowBean.class);
                    if("0".equals(pack.result.status)){
                        // An empty list keeps the current grid and only shows a toast.
                        if(pack.result.data.packageList.size() != 0){
                            fillPackageViews(null,pack);
                        }else{
                            ToastUtil.showToast(context,"对不起,暂时不支持该手机号充值");
                        }
                    }else{
                        String mess = pack.result.message;
                        ToastUtil.showToast(context,mess);
                    }
                    break;
                case 1:
                    Log.e(tag,result);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断手机号码和套餐是否填写和选择 ，填写和选择的正确才能跳转下个Activity进行支付方式的选择
     */
    private void submitOrder() {
        String phone = phoneEdit.getText().toString().trim();
        // The number is checked before the package, so a bad number is reported even when a
        // package is selected.
        if(!CommonUtils.isMobileNumber(phone)){
            ToastUtil.showToast(context,"请输入正确的手机号");
        }else if (selectedView == null){
            ToastUtil.showToast(context,"请选择充值套餐");
        }else{
            // The payment screen reads this bean back with getSerializableExtra; discount travels
            // as a double, and that screen falls back to 1 when it is absent.
            FlowBean.FlowPackageBean packageBean = (FlowBean.FlowPackageBean) selectedView.getTag(R.id.flow_package_data_tag);
            Intent intent = new Intent(ActivityFlowBank.this,ActivityFlowPaymentWay.class);
            intent.putExtra("packageBean",packageBean);
            intent.putExtra("phone",phone);
            intent.putExtra("discount",discount);
            startActivity(intent);
        }
    }
}
