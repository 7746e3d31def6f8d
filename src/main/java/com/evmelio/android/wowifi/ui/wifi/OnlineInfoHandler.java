/*
 * Renders the results of the user's online-status query on ActivityWifiInfo. Message 0 handles a
 * failed query, 1 fills in account and vendor name, and 2 fills in user type and expiry date.
 * Codes 1 and 2 expect a CustOfferAndOnLineChild in msg.obj, and each shows the detail views and
 * hides the banner. Fields are written directly on the activity, so this must run on its UI
 * thread.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evmelio.android.wowifi.ui.wifi.bean.CustOfferAndOnlineBean;
import com.evmelio.android.wowifi.util.TimeUtil;
import com.evmelio.android.wowifi.util.ToastUtil;

class OnlineInfoHandler implements Handler.Callback {
    final ActivityWifiInfo activity;

    OnlineInfoHandler(ActivityWifiInfo activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //请求失败

                //请求失败时显示的内容布局
                activity.detailText.setVisibility(View.GONE);
                activity.detailInfoLayout.setVisibility(View.GONE);
                // A null msg.obj makes toString throw, and the catch turns that into a generic
                // no-online-info toast.
                try {
                    String errorMessage = msg.obj.toString();
                    // A message containing the not-online phrase shows the banner instead of a
                    // toast. Any other text is toasted as is.
                    if (errorMessage.contains("未上线")) {
                        activity.bannerLayout.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showToast(activity, errorMessage);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(activity, "查询不到用户在线信息");
                }
                break;

            case 1:
                activity.detailText.setVisibility(View.VISIBLE);
                activity.detailInfoLayout.setVisibility(View.VISIBLE);
                activity.bannerLayout.setVisibility(View.GONE);
                // A missing payload still switches the layout to the detail view but leaves the
                // texts as they were.
                if (msg != null && msg.obj != null) {
                    CustOfferAndOnlineBean.CustOfferAndOnLineChild child = (CustOfferAndOnlineBean.CustOfferAndOnLineChild) msg.obj;
                    activity.accountText.setText(child.account);
                    activity.tvFactory.setText(child.ssidVnoName);
                }
                break;

            case 2:
                // Unlike code 1, a null payload here changes nothing, not even visibility.
                if (msg != null && msg.obj != null) {
                    CustOfferAndOnlineBean.CustOfferAndOnLineChild child = (CustOfferAndOnlineBean.CustOfferAndOnLineChild) msg.obj;
                    // CT1 to CT6 each map to a fixed label. Any other custType, including null,
                    // leaves typeText unchanged.
                    if ("CT1".equals(child.custType)) {
                        activity.typeText.setText("体验用户");
                    } else if ("CT2".equals(child.custType)) {
                        activity.typeText.setText("公免用户");
                    } else if ("CT3".equals(child.custType)) {
                        activity.typeText.setText("正式用户");
                    } else if ("CT4".equals(child.custType)) {
                        activity.typeText.setText("预开户用户");
                    } else if ("CT5".equals(child.custType)) {
                        activity.typeText.setText("自营用户");
                    } else if ("CT6".equals(child.custType)) {
                        activity.typeText.setText("增值合作用户");
                    }
                    activity.detailText.setVisibility(View.VISIBLE);
                    activity.detailInfoLayout.setVisibility(View.VISIBLE);
                    activity.bannerLayout.setVisibility(View.GONE);
                    long expSeconds = TimeUtil.parseDateTime(child.expTime);
                    expSeconds = (expSeconds - System.currentTimeMillis()) / 1000;
                    // The expiry time string is shown as received, and the expiry row is hidden.
                    activity.formalEndDate.setText(child.expTime);
                    activity.expLayout.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }
        // Returning false lets the owning Handler process the message too.
        return false;
    }
}
