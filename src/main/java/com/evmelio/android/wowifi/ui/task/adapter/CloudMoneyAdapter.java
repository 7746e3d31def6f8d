/*
 * Lists bean-balance records from a list of CloudMoneyDegilList entries that addRecords can
 * extend. getView fills reused rows through a ViewHolder kept in the view tag. It shows the date,
 * puts the record's name in the mobile field, formats the quantity with a string resource, and
 * picks the income or expenditure label from the sign of integral.
 */
package com.evmelio.android.wowifi.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.task.bean.CloudMoneyDegil;

import java.util.ArrayList;
import java.util.List;

/**
 * 云豆记录适配器
 * CloudMoneyAdapter
 *
 */
public class CloudMoneyAdapter extends BaseAdapter {
	
	private Context context;
	private List<CloudMoneyDegil.CloudMoneyDegilList> records;
	
	public CloudMoneyAdapter(Context context, List<CloudMoneyDegil.CloudMoneyDegilList> records) {
		this.context = context;
		// A null argument is replaced with an empty ArrayList, so size and addAll calls never meet
		// null. A given list is shared by reference with the caller.
		if(records == null)
			this.records = new ArrayList<CloudMoneyDegil.CloudMoneyDegilList>();
		else
			this.records = records;
	}
	
	public void addRecords(List<CloudMoneyDegil.CloudMoneyDegilList> records) {
		this.records.addAll(records);
		// Makes the list view read the count and rows again, so the appended records show up.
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
		final CloudMoneyDegil.CloudMoneyDegilList record = records.get(position);
		// Inflation and view lookups happen only for new rows. Reused rows get their holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_cloud_money_degil_list_item, parent, false);
			holder.date = (TextView) convertView.findViewById(R.id.cloud_money_list_item_purchasing_date);
			holder.mobile = (TextView) convertView.findViewById(R.id.cloud_money_list_item_mobile);
			holder.productName = (TextView) convertView.findViewById(R.id.cloud_money_list_item_product_name);
			holder.productNumber = (TextView) convertView.findViewById(R.id.cloud_money_list_item_product_number);
			holder.productPrice = (TextView) convertView.findViewById(R.id.cloud_money_list_item_product_price);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 日期
		holder.date.setText(record.date);
		// 手机号
		holder.mobile.setText(record.name);
		// 数量
		holder.productNumber.setText(context.getString(R.string.cloud_money_number, record.integral));
		// 产品名称、价格
		if(record.integral > 0){
			// Only a strictly positive integral counts as income. The type is put into the income
			// string and the amount gets a plus, so 20 shows "+20".
			holder.productName.setText(context.getString(R.string.cloud_money_income_type, record.type));
			holder.productPrice.setText("+"+record.integral);
		}else{
			// Zero and negative amounts take the expenditure string. The number keeps its own
			// sign, so -15 shows "-15" and 0 shows "0".
			holder.productName.setText(context.getString(R.string.cloud_money_expenditure_type, record.type));
			holder.productPrice.setText(""+record.integral);
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView date;
		public TextView mobile;
		public TextView productName;
		public TextView productNumber;
		public TextView productPrice;
	}
	
}
