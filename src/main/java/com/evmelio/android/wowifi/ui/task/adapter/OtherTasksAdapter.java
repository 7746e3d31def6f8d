/*
 * Feeds a ListView with rows built from maps holding "icon", "title" and "content" entries,
 * reusing inflated rows through a ViewHolder kept as each row's tag. The backing list comes from
 * the constructor, or is a new empty list when none is given, and addData appends to it and then
 * asks attached views to rebind.
 */
package com.evmelio.android.wowifi.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtherTasksAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;

	public OtherTasksAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;

		// A null argument becomes an empty list, so getCount and addData never meet a null field;
		// a non-null list is kept by reference, so later changes the caller makes to it show up
		// here too.
		if(data == null){
			this.data = new ArrayList<Map<String,Object>>();
		}else{
			this.data = data;
		}
	}

	public void addData(List<Map<String,Object>> list){
		data.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it stays tied to the same item only while rows are added
		// at the end, as addData does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Map<?, ?>map = data.get(position);
		// Only a new row is inflated and searched with findViewById; a recycled convertView
		// already carries its ViewHolder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xlistview_other_tasks_list_item, parent, false);
			holder.itemView = convertView.findViewById(R.id.xlistview_tasks_list_item);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.xlistview_tasks_list_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.xlistview_tasks_list_item_text_title);
			holder.addText = (TextView) convertView
					.findViewById(R.id.xlistview_tasks_list_item_text_add);
			holder.content = (TextView) convertView
					.findViewById(R.id.xlistview_tasks_list_item_text_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(position == 0){
			holder.itemView.setVisibility(View.VISIBLE);
		}
		// The "icon" value must print as a drawable resource id: a missing key throws
		// NullPointerException and non-numeric text throws NumberFormatException, as a missing
		// "title" or "content" also throws.
		holder.icon.setImageResource(Integer.parseInt(map.get("icon").toString()));
		holder.title.setText(map.get("title").toString());
		holder.content.setText(map.get("content").toString());
		// Cleared on every bind so that a recycled row shows no earlier text.
		holder.addText.setText("");
		return convertView;
	}
	public class ViewHolder {
		public View itemView;
		public ImageView icon;
		public TextView title;
		public TextView addText;
		public TextView content;
	}
}
