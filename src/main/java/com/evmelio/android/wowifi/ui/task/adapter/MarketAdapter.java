/*
 * Lists products that can be bought with beans. Each row shows the name, the cost with a "云豆"
 * suffix, a status picked by type, and the picture. The row's button opens a confirm dialog, and
 * confirming calls exchange. That method builds a signed form with the user ids, product id,
 * quantity 1 and a timestamp. It posts the form through HttpUtil, and the reply goes to a
 * RedeemOrderHandler that gets this adapter and a loading dialog. OnExchangeListener is a callback
 * slot that callers can set.
 */
package com.evmelio.android.wowifi.ui.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.ImageOptions;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.task.bean.MarketBean;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品兑换适配器
 * MarketAdapter
 *
 */
public class MarketAdapter extends BaseAdapter {
	final String TAG = MarketAdapter.class.getSimpleName();
	
	Context context;
	private List<MarketBean.MarketDataBean> markets;
	
	/**
	 * One dialog field is shared by all rows. Each button click replaces it, and the dialog's own
	 * buttons dismiss whatever the field holds at that moment.
	 */
	DefaultDialog exchangeDialog;
	
	public MarketAdapter(Context context, List<MarketBean.MarketDataBean> markets) {
		this.context = context;
		// A null list becomes an empty ArrayList. A non-null list is shared by reference with the
		// caller.
		if(markets == null)
			this.markets = new ArrayList<MarketBean.MarketDataBean>();
		else
			this.markets = markets;
	}
	
	public void addMarkets(List<MarketBean.MarketDataBean> markets) {
		this.markets.addAll(markets);
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list without telling the view. The change shows at the next
	 * notifyDataSetChanged, for example from addMarkets.
	 */
	public void clear() {
		this.markets.clear();
	}
	
	@Override
	public int getCount() {
		return markets.size();
	}
	
	@Override
	public Object getItem(int position) {
		return markets.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final MarketBean.MarketDataBean bean = markets.get(position);
	
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_market_list_item, parent, false);
			holder.row = convertView.findViewById(R.id.view_market_list_item);
				holder.image = (ImageView) convertView.findViewById(R.id.img_market_list_item);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_market_name_list_item);
				holder.statusText = (TextView) convertView.findViewById(R.id.tv_market_status_list_item);
				holder.numberText = (TextView) convertView.findViewById(R.id.tv_market_munber_list_item);
				holder.exchangeButton = (Button) convertView.findViewById(R.id.btn_market_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (position == 0) {
			holder.row.setVisibility(View.VISIBLE);
		}
		
		// 名称
		holder.nameText.setText(bean.name);
		// 云豆数
		holder.numberText.setText(bean.integral + "云豆");
		// 状态
		if("1".equals(bean.type)) {
			// Type is compared as a string. "1" shows a fixed label, "2" shows the remaining
			// amount, and any other value sets no status text.
			holder.statusText.setText("永久");
		} else if("2".equals(bean.type)) {
			holder.statusText.setText("剩余："+bean.amount);
		}
		// 图片
		loadImage(bean.pic, holder.image);
		// 按钮点击
		holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
			// The click handler is set again on every getView call, so a reused button always
			// refers to the bean now shown in its row.
			@Override
			public void onClick(View v) {
				// The prompt joins the name and the cost, so a product "Mug" costing 100 reads
				// "Mug，消耗100云豆，是否兑换？".
				exchangeDialog = new DefaultDialog(context, R.style.XDialog, 
						bean.name+"，消耗"+bean.integral+"云豆，是否兑换？", "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The confirm dialog is dismissed before exchange starts, so it
								// never stays open over the request.
								exchangeDialog.dismiss();
								exchange(bean);
							}
						}, "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								exchangeDialog.dismiss();
							}
						});
				exchangeDialog.show();
			}
		});
		
		return convertView;
	}

	private void loadImage(String url, ImageView view) {
		if (!TextUtils.isEmpty(url)) {
			ImageOptions options = new ImageOptions();
			options.round = 0;
			options.memCache = false;
			options.fileCache = false;
			options.targetWidth = 300;
			options.fallback = R.drawable.icon_default;

			query = new com.androidquery.AQuery(view);
			query.id(view).image(url, options);
		}
	}

	// 兑换
	private void exchange(MarketBean.MarketDataBean data) {
		// The loading dialog is created here and passed on to RedeemOrderHandler. This method
		// makes no show call on it.
		final LoadingDialog dialog = new LoadingDialog(context, "正在兑换中，请稍候...");
		RequestParams paramsPost = new RequestParams();
		// Both ids come from saved preferences, and the same values go into the form and the
		// signature.
		String userId = PreferenceHelper.getString2(context, "appUserId");
		String phone = PreferenceHelper.getString2(context, "wifiUserId");
		paramsPost.put("userId", userId);
		paramsPost.put("wifiUserId", phone);
		paramsPost.put("productId", data.productId);
		// The millisecond timestamp is turned into a string once, so the "timestamp" field and the
		// signature use the same value.
		String time = ""+System.currentTimeMillis();
		paramsPost.put("timestamp", time);
		paramsPost.put("num", "1");
		// The signature joins userId, phone, productId, the quantity 1, the timestamp and a fixed
		// key with "||", hashes the result, and keeps characters 12 to 19. The "1" here must match
		// the "num" field, and the digest must be at least 20 characters long.
		paramsPost.put("sign", HashUtils.toHexDigest(userId + "||" + phone + "||" + data.productId + "||1||" + time + "||" + "YOUR_SIGN_KEY").substring(12, 20));
		// The form is posted to a fixed endpoint. The response goes to RedeemOrderHandler, which
		// holds this adapter and the loading dialog.
		HttpUtil.postParams(context, "http://203.0.113.10:3038/app/appIntegra/createIntegralRedeemOrder.json", paramsPost, new RedeemOrderHandler(this, dialog));
	}
	
	public class ViewHolder {
		public View row;
		public ImageView image;
		public TextView nameText;
		public TextView statusText;
		public TextView numberText;
		public Button exchangeButton;
	}

	private com.androidquery.AQuery query;
	
	/**
	 * Set through setListener. No method of this adapter calls it.
	 */
	OnExchangeListener listener;
	
	public void setListener(OnExchangeListener listener) {
		this.listener = listener;
	}
	
	public interface OnExchangeListener {
		void onExchanged();
	}
}
