/*
 * Supplies the cells of a category grid, one per entry in names, each showing that name and the
 * icon resource found at the same index of the typed array. getView inflates a cell only when no
 * recycled view is given. It sizes the new cell's icon to an itemSize square and keeps a holder in
 * the view's tag so reused cells skip the lookups. The names array alone sets the count, so icons
 * must hold at least as many entries.
 */
package com.evmelio.android.wowifi.ui.appmodule.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;

/**
 * @Description: 应用模块 分类列表 ListAdapter
 */
public class AppGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Parallel to icons: index i of both arrays describes cell i.
     */
    private String[] names;
    private TypedArray icons;

    /**
     * Shared across calls; it holds the holder of the view most recently bound by getView.
     */
    private ViewHolder holder;

    /**
     * 单个分类图标的宽高
     */
    private int itemSize;

    public AppGridAdapter(Context context, String[] names, TypedArray icons, int itemSize) {
        this.context = context;
        this.names = names;
        this.icons = icons;
        // itemSize serves as both the width and the height, in pixels, of each icon.
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself stands in as the item, so callers receive an Integer rather than a
        // name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.app_module_viewpager_gridview_item,
                    null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.app_module_sort_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.app_module_sort_name);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.app_module_sort_layout);

            // Applied only on first inflation; a recycled cell keeps the square size it was given
            // then.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            holder.icon.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /*
         * 赋值
         */
        holder.name.setText(names[position]);
        // An index with no resource entry yields 0, the default passed here.
        holder.icon.setImageResource(icons.getResourceId(position, 0));
        holder.layout.setOnClickListener(this);
        return convertView;
    }

    final class ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout layout;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.app_module_sort_layout:
                break;

        }
    }
}
