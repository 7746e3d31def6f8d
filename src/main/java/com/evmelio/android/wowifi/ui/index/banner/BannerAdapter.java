/*
 * Feeds an adapter-backed banner view with a list that looks endless by cycling through the
 * banners given to setData. A non-empty list must be set before getView runs, because each
 * position is reduced modulo the list size. Each bound view shows either a remote image loaded
 * through AsyncLoader or a local drawable. It also carries the banner's getTupian value under a
 * view tag.
 */
package com.evmelio.android.wowifi.ui.index.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.task.bean.BannerJsonBean;
import com.evmelio.android.wowifi.util.AsyncLoader;

import java.util.List;

public class BannerAdapter extends BaseAdapter
{

	private List<BannerJsonBean.Data> items;

	private AsyncLoader imageLoader;

	private Context context;

	/**
	 * Reused for each bind. It points to whichever row's holder was bound last.
	 */
	private ViewHolder holder;

	public BannerAdapter(Context context)
	{
        this.context = context;
        imageLoader = new AsyncLoader(context, true, 5);
	}

	public void setData(List<BannerJsonBean.Data> objects)
	{
		this.items = objects;
	}

	// Effectively endless so the banner can scroll in a loop
	@Override
	public int getCount()
	{
		// getItem and getItemId return the raw position, not a banner.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only new views are inflated and get a holder. Recycled views reuse the holder stored in
		// their tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_gallery_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout);
            convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Wraps the position into the list. For example, position 7 with 3 banners reads index 1.
		// An empty list makes the modulo throw ArithmeticException.
		BannerJsonBean.Data banner = items.get(position % items.size());
		// A non-empty getLianjie value is loaded asynchronously. Otherwise the drawable id from
		// getLocalTupian is shown.
		if(!TextUtils.isEmpty(banner.getLianjie())){
            imageLoader.loadImage(banner.getLianjie(),holder.image);
        }else{
            holder.image.setImageResource(banner.getLocalTupian());
        }
		// Rewritten on every bind so a recycled view never keeps the previous banner's value.
		convertView.setTag(R.id.web_url, banner.getTupian());
		return convertView;
	}

    private class ViewHolder
	{
		ImageView image;
		RelativeLayout imageLayout;
	}
}
