/*
 * Shows AppInfo records one row each, with icon, title, type, download count, star rating and a
 * download button. getView reuses recycled rows through a holder stored in the view tag, then
 * fills the row from the record at that position. The icon is loaded from its URL through AQuery.
 * The button and the row layout are tagged with the record, so the shared click handler can
 * recover it from the clicked view alone.
 */
package com.evmelio.android.wowifi.ui.appmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.appmodule.bean.AppInfo;
import com.evmelio.android.wowifi.widget.StarView;

import java.util.List;

/**
 * @ClassName: AppListAdapter
 * @Description: 应用模块 应用列表 ListAdapter
 */
public class AppListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Held by reference and read directly by getCount and getItem, so it must not be null.
     */
    private List<AppInfo> items;

    private Context context;

    /**
     * ViewHolder
     */
    private ViewHolder holder;

    /**
     * android Query
     */
    private AQuery imageLoader;

    private ItemClickListener listener;

    /**
     * the custom click event
     */
    public interface ItemClickListener {

    }

    public AppListAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the AppInfo itself, which getView casts back.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Final so the record stays fixed for the whole binding.
        final AppInfo item = (AppInfo) getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.app_module_viewpager_listview_item, null);
            holder.downloadButton = (Button) convertView
                    .findViewById(R.id.apk_download_btn);
            holder.icon = (ImageView) convertView.findViewById(R.id.apk_icon);
            holder.downloadNumber = (TextView) convertView
                    .findViewById(R.id.apk_new_downloadnumber);
            holder.star = (StarView) convertView.findViewById(R.id.apk_start);
            holder.title = (TextView) convertView.findViewById(R.id.apk_title);
            holder.type = (TextView) convertView.findViewById(R.id.apk_type);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.app_list_layout);

            imageLoader = new AQuery(convertView); // 布局 convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /*
         * 赋值
         */
        holder.star.setStarBackground(3f); //设置默认星级
        // An empty count is shown as "0": downloadNumber "" formats the resource with "0", while
        // "120" passes through unchanged. A null count is passed as is, because equals on the
        // literal returns false for null.
        holder.downloadNumber.setText(context.getString(R.string.new_downloadnumber,
                "".equals(item.downloadNumber) ? "0" : item.downloadNumber));
        holder.title.setText(item.title);
        holder.type.setText(item.type);
        imageLoader.id(holder.icon).image(item.iconUrl);
        /**
         * 绑定数据
         */
        holder.downloadButton.setTag(item);
        holder.layout.setTag(item);

        // The adapter handles both clicks itself and tells them apart by view id.
        holder.layout.setOnClickListener(this);
        holder.downloadButton.setOnClickListener(this);

        return convertView;
    }

    public final class ViewHolder {
        StarView star;
        TextView title;
        TextView type;
        TextView downloadNumber;
        ImageView icon;
        Button downloadButton;
        LinearLayout layout;
    }

    @Override
    public void onClick(View view) {

        // The id is that of either the download button or the row layout wired up in getView.
        switch (view.getId()) {
            case R.id.apk_download_btn:
                if (listener != null) {
                    view.getTag();
                }
                return;

            case R.id.app_list_layout:
                if (listener != null) {
                    view.getTag();
                }
                return;


        }

    }
}
