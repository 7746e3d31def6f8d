/*
 * Binds order records to list rows. Each row shows the purchase date, phone, offer name, a
 * payment-channel icon, a formatted price and a status text chosen from the order's status code.
 * Rows are recycled through a ViewHolder kept in the view tag. The button's click handler reads
 * the order back from the button tag. For status "00C" it opens ActivityRechargeDetails with a
 * PayOrderBean, and for "00S" it reports onBuyAgain to the listener.
 */
package com.evmelio.android.wowifi.ui.my.recharge.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.bean.OrderEntity;
import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityRechargeDetails;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryWifiOrderBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    Context context;
    private List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orders;
    /**
     * Optional; the click handler checks it for null before calling onBuyAgain.
     */
    OrderActionListener listener;

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list becomes an empty one so getCount returns 0; a non-null list is kept by
     * reference, not copied.
     */
    public OrderListAdapter(Context ctx, List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orders) {
        this.context = ctx;
        if (orders == null) {
            this.orders = new ArrayList<>();
        } else {
            this.orders = orders;
        }
    }

    /**
     * Replaces the list reference as given and redraws the list at once.
     */
    public void setOrders(List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns the order at this index, so the position must be below getCount.
        final QryWifiOrderBean.QryWifiOrderBodyDataBean item = (QryWifiOrderBean.QryWifiOrderBodyDataBean) getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_recharge_list_item, parent, false);
            holder = new ViewHolder();

            holder.purchasingDate = (TextView) convertView.findViewById(R.id.recharge_list_item_purchasing_date);
            holder.mobile = (TextView) convertView.findViewById(R.id.recharge_list_item_mobile);
            holder.productName = (TextView) convertView.findViewById(R.id.recharge_list_item_product_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.recharge_list_item_ioc);
            holder.productPrice = (TextView) convertView.findViewById(R.id.recharge_list_item_product_price);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.recharge_list_item_order_status);
            // The status view's layout-defined colors are saved once per inflated row, so a
            // recycled row can be reset after a red or green status color was applied.
            holder.statusColors = holder.orderStatus.getTextColors();
            holder.buyAgainButton = (Button) convertView.findViewById(R.id.recharge_list_item_buy_again);
            holder.cancelButton = (Button) convertView.findViewById(R.id.recharge_list_item_buy_cancel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String mobilePhoneB = item.mobilePhoneB;
        String createDate = item.createDate;
        String productOfferInstanceId = item.productOfferInstanceId;
        String offerId = item.offerId;
        String thdType = item.thdType;
        String offerName = item.offerName;
        String orderNum = item.orderNum;
        // The amount is parsed as a double, so a null or non-numeric amount throws here; the
        // result is passed with 100.0 to CommonUtils.formatRatio for display.
        String price = CommonUtils.formatRatio(Double.parseDouble(item.amount), 100.0);
        final String status = item.status;

        holder.purchasingDate.setText(createDate);
        holder.mobile.setText(mobilePhoneB);
        holder.productName.setText(offerName);

        // Each branch sets the icon, and other channel codes clear it, so a recycled row never
        // keeps the previous order's icon.
        if ("ALI".equals(thdType)) {
            holder.icon.setImageResource(R.drawable.alipay);
        } else if ("WX".equals(thdType)) {
            holder.icon.setImageResource(R.drawable.wechat);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.productPrice.setText("￥" + price + "元");
        // Every path through the status checks below leaves both buttons GONE; only button text
        // and background vary with status.
        holder.buyAgainButton.setVisibility(View.GONE);

        // The first pass splits statuses in two: "00S" gets the is_pay text and the buy_again
        // label, and any other code gets the not_pay text and the go_to_pay label.
        if ("00S".equals(status)) {

            holder.orderStatus.setText(context.getString(R.string.recharge_text_order_status_is_pay));
            holder.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
            holder.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
            holder.buyAgainButton.setVisibility(View.GONE);

            holder.cancelButton.setVisibility(View.GONE);
        } else {
            holder.orderStatus.setText(context.getString(R.string.recharge_text_order_status_not_pay));
            holder.buyAgainButton.setText(context.getString(R.string.recharge_button_text_go_to_pay));
            holder.buyAgainButton.setBackgroundResource(R.drawable.button_default_main_color);
            holder.buyAgainButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
        }

        // The color reset runs for every status, before the two overrides below, so only "00F" and
        // "10S" rows keep a non-default color. For example, a "10S" order first gets the not_pay
        // text from the else branch, and the check below then replaces its text, color and button
        // label.
        holder.orderStatus.setTextColor(holder.statusColors);
        if ("00F".equals(status)) {
            holder.orderStatus.setText(context.getString(R.string.recharge_text_order_status_is_order_error));
            holder.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
            holder.orderStatus.setTextColor(context.getResources().getColor(R.color.red_color));
            holder.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
        }
        if ("10S".equals(status)) {
            holder.orderStatus.setText(context.getString(R.string.recharge_text_order_status_is_fallback));
            holder.orderStatus.setTextColor(context.getResources().getColor(R.color.default_green_button_normal));
            holder.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
            holder.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
        }

        // The order travels on the button tag, while status is the captured local of this bind;
        // both come from the same item.
        holder.buyAgainButton.setTag(item);
        holder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QryWifiOrderBean.QryWifiOrderBodyDataBean dataBean = (QryWifiOrderBean.QryWifiOrderBodyDataBean) v.getTag();
                // Statuses other than "00C" and "00S" do nothing on click.
                if ("00C".equals(status)) {
                    Intent intent = new Intent(context, ActivityRechargeDetails.class);
                    PayOrderBean payOrderBean = new PayOrderBean();

                    payOrderBean.totalPrice = dataBean.amount;
                    payOrderBean.outTradeNo = dataBean.offerId;
                    payOrderBean.body = dataBean.offerName;
                    payOrderBean.subject = dataBean.mobilePhone;
                    payOrderBean.custCode = PreferenceHelper.getString2(context, "custCode");
                    payOrderBean.orderNum = dataBean.orderNum;
                    payOrderBean.isWifiVideo = true;
                    // The screen offers the pay ways that isPayWay names; a row's order is paid again by WeChat.
                    payOrderBean.isPayWay = "2";
                    intent.putExtra("payorder", payOrderBean);
                    context.startActivity(intent);
                } else {
                    //支持再次下单
                    if ("00S".equals(status)) {
                        if (listener != null) listener.onBuyAgain();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * onBuyAgain is called from a "00S" row's button when a listener is set.
     */
    public interface OrderActionListener {
        void onOrderSelected(OrderEntity orderEntity);
        void onBuyAgain();
    }

    /**
     * Holds one row's views plus the status view's default colors, captured at inflation.
     */
    public class ViewHolder {

        public TextView purchasingDate;
        public TextView mobile;
        public TextView productName;
        public ImageView icon;
        public TextView productPrice, orderStatus;
        public ColorStateList statusColors;
        public Button buyAgainButton, cancelButton;
    }

}
