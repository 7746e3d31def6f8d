/*
 * Backs a list of timed tasks with a list of ActivityBean items that addTasks can grow. getView
 * binds each bean to a row, reusing inflated rows through a ViewHolder kept in the view tag. The
 * icon is picked by task type, and the title and details are copied as they are. Points are shown
 * with a leading plus, so an integral of 5 reads "+5".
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
import com.evmelio.android.wowifi.ui.task.bean.ActivityTasksBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时任务适配器
 * ActivityTasksAdapter
 *
 */
public class ActivityTasksAdapter extends BaseAdapter {
	
	private Context context;
	private List<ActivityTasksBean.ActivityBean> tasks;
	
	public ActivityTasksAdapter(Context context, List<ActivityTasksBean.ActivityBean> tasks) {
		this.context = context;
		// A null list becomes an empty ArrayList, so getCount and addTasks always have a list to
		// work on. A non-null list is kept by reference, so this adapter and the caller share
		// later changes to it.
		if(tasks == null)
			this.tasks = new ArrayList<ActivityTasksBean.ActivityBean>();
		else
			this.tasks = tasks;
	}
	
	public void addTasks(List<ActivityTasksBean.ActivityBean> tasks) {
		this.tasks.addAll(tasks);
		// Tells the attached list view to ask for the count and rows again, so the appended tasks
		// appear.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return tasks.size();
	}
	
	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The bean is read before any view work, so position must lie in 0..getCount()-1.
		final ActivityTasksBean.ActivityBean task = tasks.get(position);

		// Rows are inflated and looked up only when no reusable view is passed in. The holder
		// stored as the tag saves those lookups on later calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_activity_tasks_list_item, parent, false);
			holder.row = convertView.findViewById(R.id.xlistview_tasks_list_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.xlistview_tasks_list_item_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.xlistview_tasks_list_item_text_title);
				holder.addText = (TextView) convertView.findViewById(R.id.xlistview_tasks_list_item_text_add);
				holder.contentText = (TextView) convertView.findViewById(R.id.xlistview_tasks_list_item_text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (position == 0) {
			holder.row.setVisibility(View.VISIBLE);
		}
		
		// 图片
		switch (task.type) {
		// Only types 1 and 2 set an image. Any other type leaves whatever image the reused view
		// already had.
		case 1:
			holder.icon.setImageResource(R.drawable.tasks_icon_hold);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.tasks_icon_share);
			break;
		}
		// 标题
		holder.titleText.setText(task.taskName);
		// 内容
		holder.contentText.setText(task.details);
		// 加数
		holder.addText.setText("+"+ task.integral);
		
		return convertView;
	}
	
	public class ViewHolder {
		public View row;
		public ImageView icon;
		public TextView titleText;
		public TextView addText;
		public TextView contentText;
	}
	
}
