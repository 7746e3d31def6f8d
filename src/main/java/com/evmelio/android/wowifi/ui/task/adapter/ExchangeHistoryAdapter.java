/*
 * Shows the user's product exchange history from a list of ExchangeHistoryDataBean items that
 * addRecords can extend. Each row gets the product name, the fixed status "已兑换", the bean count
 * with a "云豆" suffix (50 shows "50云豆"), and the creation time. loadImage then fetches the product
 * picture into the row's image view. ViewHolder tags let reused rows skip the view lookups.
 */
package com.evmelio.android.wowifi.ui.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.ImageOptions;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.task.bean.ExchangeHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品兑换历史适配器
 * ExchangeHistoryAdapter
 *
 */
public class ExchangeHistoryAdapter extends BaseAdapter {
	
	private Context context;
	private List<ExchangeHistoryBean.ExchangeHistoryDataBean> records;
	
	public ExchangeHistoryAdapter(Context context, List<ExchangeHistoryBean.ExchangeHistoryDataBean> records) {
		this.context = context;
		// A null argument becomes an empty ArrayList. A non-null list is kept by reference and
		// shared with the caller.
		if(records == null)
			this.records = new ArrayList<ExchangeHistoryBean.ExchangeHistoryDataBean>();
		else
			this.records = records;
	}
	
	public void addRecords(List<ExchangeHistoryBean.ExchangeHistoryDataBean> records) {
		this.records.addAll(records);
		// Makes the list view re-read the count and rows so the new records appear.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return records.size();
	}
	
	@Override
	public Object getItem(int position) {
		return records.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ExchangeHistoryBean.ExchangeHistoryDataBean record = records.get(position);
	
		// Rows are inflated and their children looked up only when no reusable view is passed in.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_exchange_history_list_item, parent, false);
			holder.row = convertView.findViewById(R.id.view_exchange_history_list_item);
				holder.image = (ImageView) convertView.findViewById(R.id.img_exchange_history_list_item);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_exchange_history_name_list_item);
				holder.statusText = (TextView) convertView.findViewById(R.id.tv_exchange_history_status_list_item);
				holder.numberText = (TextView) convertView.findViewById(R.id.tv_exchange_history_munber_list_item);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_exchange_history_time_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (position == 0) {
			holder.row.setVisibility(View.VISIBLE);
		}
		// 名称
		holder.nameText.setText(record.productName);
		// 状态
		holder.statusText.setText("已兑换");
		// 云豆数
		holder.numberText.setText(record.integral + "云豆");
		// 时间
		holder.timeText.setText(record.createdon);
		// 图片
		loadImage(record.pic, holder.image);
		
		// The row is returned after every field and the image request have been set.
		return convertView;
	}

	/**
	 * Fetches url into view through AQuery with memory and file caching off, a target width of
	 * 300, and icon_default as the fallback image.
	 */
	private void loadImage(String url, ImageView view) {
		// A null or empty URL starts no request, so the view keeps whatever image it already
		// showed.
		if (!TextUtils.isEmpty(url)) {
			ImageOptions options = new ImageOptions();
			options.round = 0;
			options.memCache = false;
			options.fileCache = false;
			options.targetWidth = 300;
			options.fallback = R.drawable.icon_default;

			// A new AQuery is bound to the given image view on each call and stored in the shared
			// query field.
			query = new com.androidquery.AQuery(view);
			query.id(view).image(url, options);
		}
	}
	
	public class ViewHolder {
		public View row;
		public ImageView image;
		public TextView nameText;
		public TextView statusText;
		public TextView numberText;
		public TextView timeText;
	}

	/**
	 * Holds only the most recent AQuery made by loadImage. Each call replaces it.
	 */
	private com.androidquery.AQuery query;
	
}
