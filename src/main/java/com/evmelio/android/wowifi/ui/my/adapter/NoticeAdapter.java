/*
 * Renders notices in a list view. setNotices stores the list, getCount reports zero until a list
 * is set, and getView reuses rows through a holder kept in each row's tag, filling in a date and a
 * name for each notice.
 */
package com.evmelio.android.wowifi.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.bean.NoticeBean;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private List<NoticeBean.NoticeChild> notices;
	
	public NoticeAdapter(Context context) {
		this.context = context;
	}
	
	public void setNotices(List<NoticeBean.NoticeChild> notices) {
		this.notices = notices;
	}
	
	@Override
	public int getCount() {
		// Returning 0 for a null list lets the adapter be attached before setNotices is called.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeBean.NoticeChild notice = (NoticeBean.NoticeChild) getItem(position);
		NoticeViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Its two text views are looked
		// up once and cached in the holder tag, so recycled rows skip findViewById.
		if(convertView == null) {
			holder = new NoticeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.problem_list_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.notice_date);
			holder.nameView = (TextView) convertView.findViewById(R.id.notice_name);
			convertView.setTag(holder);
		}else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		
		// Keeps only the text before the first space of createDate. For example, a value whose
		// first space is at index 10 shows its first 10 characters.
		String date = notice.createDate.substring(0, notice.createDate.indexOf(" "));
		holder.dateView.setText(date);
		holder.nameView.setText(notice.NoticeName);
		return convertView;
	}
	
	class NoticeViewHolder {
		TextView dateView,nameView;
	}
}
