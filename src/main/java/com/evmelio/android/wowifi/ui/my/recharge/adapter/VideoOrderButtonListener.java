/*
 * Click handler for a video order row's button, built with that row's status code. The order
 * itself is read from the clicked view's tag, so the tag must hold a
 * QryWifiOrderBean.QryWifiOrderBodyDataBean or the cast throws.
 */
package com.evmelio.android.wowifi.ui.my.recharge.adapter;

import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityRechargeDetails;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryWifiOrderBean;
import com.evmelio.android.wowifi.util.PreferenceHelper;

class VideoOrderButtonListener implements View.OnClickListener {
    final VideoOrderListAdapter adapter;
    /**
     * Fixed at construction, so a handler reflects the status of the bind that created it, not
     * later changes to the order.
     */
    final String status;

    VideoOrderButtonListener(VideoOrderListAdapter videoOrderListAdapter, String string) {
        this.adapter = videoOrderListAdapter;
        this.status = string;
    }

    @Override
    public void onClick(View view) {
        QryWifiOrderBean.QryWifiOrderBodyDataBean tag = (QryWifiOrderBean.QryWifiOrderBodyDataBean) view.getTag();
        // "00C" opens the payment details screen with a PayOrderBean built from the order. "00S"
        // calls onAction, but only when a callback is set. Other statuses are ignored.
        if ("00C".equals(status)) {
            Intent intent = new Intent(adapter.context, ActivityRechargeDetails.class);
            PayOrderBean payOrderBean = new PayOrderBean();
            // The fields map as in OrderListAdapter's handler: amount to totalPrice, offerId to
            // outTradeNo, offerName to body and mobilePhone to subject, plus the stored custCode.
            payOrderBean.totalPrice = tag.amount;
            payOrderBean.outTradeNo = tag.offerId;
            payOrderBean.body = tag.offerName;
            payOrderBean.subject = tag.mobilePhone;
            payOrderBean.custCode = PreferenceHelper.getString2(adapter.context, "custCode");
            payOrderBean.orderNum = tag.orderNum;
            payOrderBean.isWifiVideo = true;
            payOrderBean.isPayWay = "2";
            intent.putExtra("payorder", payOrderBean);
            adapter.context.startActivity(intent);
        } else if ("00S".equals(status) && adapter.callback != null) {
            adapter.callback.onAction();
        }
    }
}
