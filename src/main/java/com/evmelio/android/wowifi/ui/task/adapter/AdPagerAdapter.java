/*
 * Supplies banner rows from one of two sources. One source is image URLs, each paired with a click
 * target; the other is drawable resource ids. If neither has entries, a default banner is shown.
 * With looping on, getCount reports Integer.MAX_VALUE and toRealPosition maps each position back
 * into the list with a modulo. A click on a URL banner first asks the optional AdClickListener
 * whether clicks are allowed. It then either hands video targets to onVideoClick or opens
 * ActivityWebContent with the target in the "webUrl" extra.
 */
package com.evmelio.android.wowifi.ui.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;

import java.util.List;

/**
 * 滚动广告
 * AdPagerAdapter
 *
 */
public class AdPagerAdapter extends BaseAdapter {
	
	public interface AdClickListener {
		void onVideoClick();
		
		boolean isClickable();
	}
	
	private class ViewHolder {
		RelativeLayout imageLayout;
		ImageView image;
		TextView label;
	}
	
	AdClickListener listener;
	
	Context context;
	private List<String> imageUrls;
	List<String> targetUrls;
	private List<Integer> imageIds;
	/**
	 * One holder field is shared by all rows and is overwritten on every getView call.
	 */
	private ViewHolder holder;
	private com.androidquery.AQuery query;
	private int imageHeight;

	private boolean loopEnabled = false;

	/**
	 * Resource-id mode: imageUrls stays null, so getView, getCount and toRealPosition all use
	 * imageIds.
	 */
	public AdPagerAdapter(Context context, List<Integer> images,
			int imageHeight) {
		this.context = context;
		this.imageIds = images;
		this.imageHeight = imageHeight;
	}

	/**
	 * URL mode: targets is read at the same real position as images, so it needs at least as many
	 * entries.
	 */
	public AdPagerAdapter(Context context, List<String> images, List<String> targets,
			int imageHeight) {
		this.context = context;
		this.imageUrls = images;
		targetUrls = targets;
		this.imageHeight = imageHeight;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_gallery_item2, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.imageLayout = (RelativeLayout) convertView
					.findViewById(R.id.image_layout);
			holder.label = (TextView) convertView.findViewById(R.id.login);
			// The minimum height is set only when a row is first inflated. Reused rows keep the
			// height they already had.
			holder.label.setMinimumHeight(imageHeight);
			holder.imageLayout.setMinimumHeight(imageHeight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		query = new com.androidquery.AQuery(convertView);
		if (imageUrls != null && imageUrls.size() != 0) {
			// The URL is loaded with memory and file caching on, and banner_wowifi_index serves as
			// the fallback image.
			query.id(holder.image).image(imageUrls.get(toRealPosition(position)), true, true,
					-1, R.drawable.banner_wowifi_index).visible();

			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The target is read before the clickability check, so targetUrls must hold
					// this position even for clicks that are then ignored.
					String targetUrl = targetUrls.get(toRealPosition(position));
					// With no listener, every click goes through. A listener whose isClickable
					// returns false blocks all clicks.
					if(listener != null && !listener.isClickable())
						return;
					
					// Only targets with this exact prefix count as video. Every other target opens
					// in the web page activity.
					if(targetUrl.startsWith("http://video.example")) {
						if(listener != null)
							listener.onVideoClick();
					} else {
						// 跳网页
						Intent intent = new Intent(context, ActivityWebContent.class);
						intent.putExtra("webUrl", targetUrl);
						context.startActivity(intent);
					}
				}
			});
		} else if (imageIds != null && imageIds.size() != 0) {
			query.id(holder.image).image(imageIds.get(toRealPosition(position))).visible();
		} else {
			// Reached when both lists are null or empty, so each row shows the default banner.
			query.id(holder.image).image(R.drawable.banner_wowifi_index).visible();
		}

		return convertView;
	}
	
	public void setListener(AdClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// The starting value is always replaced in one of the two branches. For example, 3 URLs
		// give 3 with looping off and Integer.MAX_VALUE with looping on, while no URLs and null
		// ids with looping off give 0.
		int count = Integer.MAX_VALUE;
		if (imageUrls != null && imageUrls.size() != 0) {
			count = loopEnabled ? Integer.MAX_VALUE : imageUrls.size();
		} else {
			count = loopEnabled ? Integer.MAX_VALUE : (imageIds == null ? 0 : imageIds.size());
		}
		return count;
	}

	private int toRealPosition(int position) {
		if (imageUrls != null && imageUrls.size() != 0) {
			// With looping on and 3 URLs, position 7 maps to 7 % 3 = 1. With looping off, the
			// position is returned unchanged.
			return loopEnabled ? position % imageUrls.size() : position;
		} else {
			return loopEnabled ? position % imageIds.size() : position;
		}
	}

	public boolean isLoopEnabled() {
		return loopEnabled;
	}

	/**
	 * Returns this so the call can be chained onto the constructor. getCount and toRealPosition
	 * read the flag on every call.
	 */
	public AdPagerAdapter setLoopEnabled(boolean loopEnabled) {
		this.loopEnabled = loopEnabled;
		return this;
	}

}
