/*
 * Shows a list of recharge orders, each row giving the date, phone, product name, payment channel
 * icon, price and a status label worked out from the order's status code. getView inflates one row
 * layout and caches its views in an OrderViewHolder. Before applying the current order it resets
 * the icon, the status colour and the button visibility, so recycled rows carry nothing over. The
 * list is held by reference: setOrders replaces it, while removeOrder and clearOrders change it in
 * place.
 */
package com.evmelio.android.wowifi.ui.my.recharge.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryWifiOrderBean;
import com.evmelio.android.wowifi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoOrderListAdapter extends BaseAdapter {

	public interface OrderCallback{
		void onAction();
	}
	/**
	 * Only stored by setCallback; nothing shown here calls onAction.
	 */
	OrderCallback callback;
	private List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orders;
	Context context;

	public VideoOrderListAdapter(Context context, List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orders) {
		this.context = context;
		// A null list is replaced by an empty one so that getCount and getView can call the list
		// without null checks.
		if(orders==null){
			this.orders = new ArrayList<QryWifiOrderBean.QryWifiOrderBodyDataBean>();
		}else{
			this.orders = orders;
		}
	}

	public void setOrders(List<QryWifiOrderBean.QryWifiOrderBodyDataBean> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	public void clearOrders(){
		// Empties the held list in place, which also empties the caller's list when it was passed
		// in; no notifyDataSetChanged is called here, so the caller has to refresh the view.
		orders.clear();
	}

	public void removeOrder(String orderId){
		// Removes the first order whose offerId equals the given id; TextUtils.equals also treats
		// two nulls as equal. The loop breaks right after the removal, so the stale len and the
		// shifted indices are never used.
		int len = orders.size();
		for (int i = 0;i<len;i++){
			if(TextUtils.equals(orders.get(i).offerId, orderId)){
				orders.remove(i);
				notifyDataSetChanged();
				break;
			}
		}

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
		QryWifiOrderBean.QryWifiOrderBodyDataBean qryWifiOrderBodyDataBean = orders.get(position);
		final OrderViewHolder vh;
		if (convertView == null) {
			vh = new OrderViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_recharge_list_item, parent,false);
			vh.dateText = (TextView) convertView.findViewById(R.id.recharge_list_item_purchasing_date);
			vh.mobileText = (TextView) convertView.findViewById(R.id.recharge_list_item_mobile);
			vh.productNameText = (TextView) convertView.findViewById(R.id.recharge_list_item_product_name);
			vh.iconView = (ImageView) convertView.findViewById(R.id.recharge_list_item_ioc);
			vh.priceText = (TextView) convertView.findViewById(R.id.recharge_list_item_product_price);
			vh.statusText = (TextView) convertView.findViewById(R.id.recharge_list_item_order_status);
			// The layout's own status colours are saved once per inflated row, so a recycled row
			// can be reset after a red or green status colour was applied to it.
			vh.statusDefaultColors = vh.statusText.getTextColors();
			vh.buyAgainButton = (Button) convertView.findViewById(R.id.recharge_list_item_buy_again);
			vh.cancelButton = (Button) convertView.findViewById(R.id.recharge_list_item_buy_cancel);
			convertView.setTag(vh);
		}
		else
		{
			vh = (OrderViewHolder)convertView.getTag();
		}

		String mobile = qryWifiOrderBodyDataBean.mobilePhoneB;
		String date = qryWifiOrderBodyDataBean.createDate;
		String orderId = qryWifiOrderBodyDataBean.productOfferInstanceId;
		String productId = qryWifiOrderBodyDataBean.offerId;
		String thdType = qryWifiOrderBodyDataBean.thdType;
		String name = qryWifiOrderBodyDataBean.offerName;
		String servicesTradingFlowId = qryWifiOrderBodyDataBean.orderNum;
		// The amount string is parsed and passed with 100 to CommonUtils.formatRatio; a null or
		// non-numeric amount makes parseDouble throw.
		String price = CommonUtils.formatRatio(Double.parseDouble(qryWifiOrderBodyDataBean.amount), 100);
		final String status = qryWifiOrderBodyDataBean.status;
		//日期
		vh.dateText.setText(date);
		//手机号
		vh.mobileText.setText(mobile);
		//产品名称
		vh.productNameText.setText(name);


		//渠道图标
		if("ALI".equals(thdType)){
			vh.iconView.setImageResource(R.drawable.alipay);
		}else if("WX".equals(thdType)){
			vh.iconView.setImageResource(R.drawable.wechat);
		}else{
			// Any other channel, or a null one, clears the icon, so a recycled row does not keep
			// the previous order's image.
			vh.iconView.setImageDrawable(null);
		}
		//产品价格
		vh.priceText.setText("￥"+price+"元");

		// The button is hidden here, and every status branch below leaves it hidden; its text and
		// background are still set according to the status.
		vh.buyAgainButton.setVisibility(View.GONE);

		// 00S gets the paid label; every other code first gets the unpaid label, which the 00F and
		// 10S checks below then overwrite. For example, 10S ends up showing the refunded label in
		// green.
		if("00S".equals(status)){//已支付
			vh.statusText.setText(context.getString(R.string.recharge_text_order_status_is_pay));
			vh.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
			vh.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
			vh.buyAgainButton.setVisibility(View.GONE);
		}else {//待支付
			vh.statusText.setText(context.getString(R.string.recharge_text_order_status_not_pay));
			vh.buyAgainButton.setText(context.getString(R.string.recharge_button_text_go_to_pay));
			vh.buyAgainButton.setBackgroundResource(R.drawable.button_default_main_color);
			vh.buyAgainButton.setVisibility(View.GONE);
		}

		// Resetting to the saved default colour means only failed and refunded orders show red or
		// green, even on recycled rows.
		vh.cancelButton.setVisibility(View.GONE);
		vh.statusText.setTextColor(vh.statusDefaultColors);
		if("00F".equals(status)){//已失败
			vh.statusText.setText(context.getString(R.string.recharge_text_order_status_is_order_error));
			vh.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
			vh.statusText.setTextColor(context.getResources().getColor(R.color.red_color));
			vh.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
		}
		if("10S".equals(status)){//已退款
			vh.statusText.setText(context.getString(R.string.recharge_text_order_status_is_fallback));
			vh.statusText.setTextColor(context.getResources().getColor(R.color.default_green_button_normal));
			vh.buyAgainButton.setText(context.getString(R.string.recharge_button_text_buy_again));
			vh.buyAgainButton.setBackgroundResource(R.drawable.button_default_green);
		}

		vh.buyAgainButton.setTag(qryWifiOrderBodyDataBean);
		// The listener captures this row's status as a final local, so each bind attaches a fresh
		// listener for the order currently shown.
		vh.buyAgainButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (status){
					case "00F":
						break;
				}
			}
		});
		return convertView;
	}





	public class OrderViewHolder{
		public TextView dateText;//日期
		public TextView mobileText;//手机号
		public TextView productNameText;//套餐名称
		public ImageView iconView;//图标
		public TextView priceText;//标价
		public TextView statusText;//订单状态
		public ColorStateList statusDefaultColors;
		public Button buyAgainButton;//购买或支付按钮
		public Button cancelButton;//取消按钮

		public OrderViewHolder() {
		}
	}

	public void setCallback(OrderCallback callback) {
		this.callback = callback;
	}

}
