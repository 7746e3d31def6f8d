/*
 * Watches the phone field of ActivityFlowBank. Once the trimmed text reaches 11 characters, it
 * requests the package list for a valid mobile number, or clears the package rows and operator
 * label and warns the user.
 */
package com.evmelio.android.wowifi.ui.my.recharge.flow.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.ToastUtil;

/**
* <1>类描述：
* 手机号码输入结束时调用的事件
*/
class PhoneTextWatcher implements TextWatcher {

    final ActivityFlowBank bank;

    PhoneTextWatcher(ActivityFlowBank activityFlowBank) {
        this.bank = activityFlowBank;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        String phone = bank.phoneEdit.getText().toString().trim();
        // Shorter input does nothing, so partial numbers neither request packages nor clear the
        // grid.
        if(phone.length() >= 11){
            bank.selectedView = null; //每次更换新的手机号码就将选择的套餐置空
            if(CommonUtils.isMobileNumber(phone)){
                String dealer = "app";
                // The sign covers dealer, key and phone in the same key=value form the order
                // requests use.
                String sign = HashUtils.toHexDigest("dealer=" + dealer + "&key=YOUR_API_KEY&phone=" + phone);
                 //请求服务器获取最新的流量包套餐
                bank.flowRequest.getPackages("getPackages", dealer, phone, sign);
            }else{
	        	/*清除已显示的套餐布局*/
                bank.packageContainer.removeAllViews();
                bank.operatorText.setText("运营商:");
                ToastUtil.showToast(bank.context,"请输入正确的手机号码");
            }
        }
    }
}
