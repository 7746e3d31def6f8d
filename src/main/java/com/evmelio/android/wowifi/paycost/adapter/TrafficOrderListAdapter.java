/*
 * Turns a list of PhoneAndTrafficOrders.OrderItem orders into list-view rows, one inflated row
 * layout per order, naming each row's product by the order's dataPackage text. getView fills the
 * row from phone, date, price, payment channel and status code. It then maps the status code to a
 * label, text colour and button text. The row button's click handler acts on the status read at
 * bind time: 00C opens ActivityCamiloTrafficWay with a PayOrderBean and a Bill, and 00S calls the
 * registered TrafficOrderActionListener. setItems swaps the list and asks the view to redraw.
 */
package com.evmelio.android.wowifi.paycost.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.model.PayCostBillBean;
import com.evmelio.android.wowifi.paycost.model.PaymentItem;
import com.evmelio.android.wowifi.paycost.model.PhoneAndTrafficOrders;
import com.evmelio.android.wowifi.paycost.recharge.ActivityCamiloTrafficWay;
import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class TrafficOrderListAdapter extends BaseAdapter {

    Context context;
    private List<PhoneAndTrafficOrders.OrderItem> items;
    /**
     * Remains null until setOnOrderActionListener is called; the click handler guards against
     * that.
     */
    TrafficOrderActionListener listener;

    public TrafficOrderListAdapter(Context context, List<PhoneAndTrafficOrders.OrderItem> items){
        this.context = context;
        // A null list is swapped for an empty one so the first getCount returns 0.
        if(items == null){
            this.items = new ArrayList<>();
        }else{
            this.items = items;
        }
    }

    /**
     * Stores the list as given; it must be non-null because getCount calls size on it and, unlike
     * in the constructor, no empty-list replacement happens here.
     */
    public void setItems(List<PhoneAndTrafficOrders.OrderItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the position means ids describe slots, not orders; a different list from
        // setItems reuses the same ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhoneAndTrafficOrders.OrderItem item = (PhoneAndTrafficOrders.OrderItem)getItem(position);
        TrafficViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; later binds take the holder back
        // from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_recharge_list_item,parent,false);
            viewHolder = new TrafficViewHolder();
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.recharge_list_item_purchasing_date);
            viewHolder.mobileText = (TextView) convertView.findViewById(R.id.recharge_list_item_mobile);
            viewHolder.productNameText = (TextView) convertView.findViewById(R.id.recharge_list_item_product_name);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.recharge_list_item_ioc);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.recharge_list_item_product_price);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.recharge_list_item_order_status);
            viewHolder.buyAgainButton = (Button) convertView.findViewById(R.id.recharge_list_item_buy_again);
            viewHolder.cancelButton = (Button) convertView.findViewById(R.id.recharge_list_item_buy_cancel);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TrafficViewHolder) convertView.getTag();
        }

        String mobile = item.phone;
        String time = item.createDate;
        String orderCate = item.thdType;
        String cash = item.dataRange;
        String productName = item.dataPackage;
        // item.amount must parse as a number, because null or non-numeric text throws from parseDouble.
        // It uses the divisor 1000.0, like the phone adapter.
        String price = CommonUtils.formatRatio(Double.parseDouble(item.amount),1000.0);
        final String status = item.status;

        viewHolder.dateText.setText(time);
        viewHolder.mobileText.setText(mobile);
        // Always replaced by a label in the next branch, so the raw code is never what the user
        // sees.
        viewHolder.statusText.setText(status);
        // The product line shows item.dataPackage as given, with no numeric formatting.
        viewHolder.productNameText.setText("充值" + productName);
        // ALI and WX pick an icon; anything else, including null, clears it so a reused row does
        // not show a stale icon.
        if("ALI".equals(orderCate)){
            viewHolder.iconView.setImageResource(R.drawable.alipay);
        }else if("WX".equals(orderCate)){
            viewHolder.iconView.setImageResource(R.drawable.wechat);
        }else{
            viewHolder.iconView.setImageDrawable(null);
        }
        viewHolder.priceText.setText("￥" + price);

        // Both branches below set GONE again, so the button is hidden for every status; the status
        // only decides its label and background.
        viewHolder.buyAgainButton.setVisibility(View.GONE);
        if("00S".equals(status)){
            viewHolder.statusText.setText(context.getString(R.string.recharge_text_order_status_is_pay));
            viewHolder.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
            viewHolder.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
            viewHolder.buyAgainButton.setVisibility(View.GONE);
        }else{
            viewHolder.statusText.setText(context.getString(R.string.recharge_text_order_status_not_pay));
            viewHolder.buyAgainButton.setText(context.getString(R.string.recharge_button_text_go_to_pay));
            viewHolder.buyAgainButton.setBackgroundResource(R.drawable.button_default_main_color);
            viewHolder.buyAgainButton.setVisibility(View.GONE);
        }

        viewHolder.cancelButton.setVisibility(View.GONE);

        // Resetting here matters for reused rows, which may still carry the red of a 00F order or
        // the green of a 10S order.
        viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.transparent_9));
        // Checked after the paid/unpaid branch, so it overrides that label: a 00F row first gets
        // the unpaid text, then the error text in red with buy-again on the button.
        if("00F".equals(status)){
            //订单异常
            viewHolder.statusText.setText(context.getString(R.string.recharge_text_order_status_is_order_error));
            viewHolder.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.red_color));
            viewHolder.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
        }

        if("10S".equals(status)){
            //订单回退
            viewHolder.statusText.setText(context.getString(R.string.recharge_text_order_status_is_fallback));
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.default_green_button_normal));
            viewHolder.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
            viewHolder.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
        }

        // The tag and click listener are set fresh on every bind so a reused button acts on the
        // current row's order.
        viewHolder.buyAgainButton.setTag(item);
        viewHolder.buyAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneAndTrafficOrders.OrderItem item1 = (PhoneAndTrafficOrders.OrderItem)v.getTag();

                // status and price were fixed by the bind that created this listener, and item1 by
                // the tag from that same bind; statuses other than 00C and 00S are ignored, as is
                // 00S with no listener.
                if("00C".equals(status)){
                    Intent payActivityIntent = new Intent(context, ActivityCamiloTrafficWay.class);
                    PayOrderBean orderBean = new PayOrderBean();
                    orderBean.totalPrice = item1.amount;//总价
                    orderBean.subject = item1.phone;//一般为电话号码
                    orderBean.custCode = PreferenceHelper.getString2(context,"custCode");//客户ID
                    orderBean.isWifiVideo = true;
                    payActivityIntent.putExtra("payorder",orderBean);
                    // Bill is an inner class and needs a PayCostBillBean instance to be created;
                    // its price, remark and status fields receive the data package, the formatted
                    // price and the phone number.
                    PayCostBillBean.Bill bill = new PayCostBillBean().new Bill();
                    bill.price = item1.dataPackage;
                    bill.remark = price;
                    bill.status = item1.phone;
                    // Uses the key RechargePackage1, not the RechargePackage key the phone adapter
                    // uses.
                    payActivityIntent.putExtra("RechargePackage1", bill);
                    context.startActivity(payActivityIntent);
                }else if("00S".equals(status)){
                    if(listener != null){
                        listener.onPayRequested();
                    }
                }
            }
        });

        return convertView;
    }

    public void setOnOrderActionListener(TrafficOrderActionListener listener){
        this.listener = listener;
    }

    /**
     * Holds the views found at first inflation; kept as the row's tag.
     */
    public class TrafficViewHolder{
        public TextView dateText;
        public TextView mobileText;
        public TextView productNameText;
        public ImageView iconView;
        public TextView priceText;
        public TextView statusText;
        public Button buyAgainButton;
        public Button cancelButton;
    }

    /**
     * onPayRequested is the method the row button calls for status 00S.
     */
    public interface TrafficOrderActionListener {
        public void onPayRequested();
        public void onItemSelected(PaymentItem item);
    }

}
