/*
 * Feeds a pinned-section list of video plan rows and their category headers: a VideoBean with type
 * 1 is a header, and any other type is a selectable plan row. getView inflates one of two layouts
 * according to that type and caches the row's views in a VideoViewHolder. The shared clickListener
 * keeps at most one plan row chosen across the whole list and then redraws it. The list passed in
 * is held by reference, so the isChoice flags set on clicks are written into the caller's own
 * beans.
 */
package com.evmelio.android.wowifi.ui.my.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.bean.VideoBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.widget.xlistview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择套餐列表适配器
 */
public class VideoListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

    /**
     * Backing list, never null after the constructor; setVideoBeans stores whatever it is given,
     * and getCount calls size on it, so a replacement list must not be null.
     */
    List<VideoBean> videoBeans;
    private Context context;

    public VideoListAdapter(Context context, List<VideoBean> videoList) {
        this.context = context;
        if (videoList == null) {
            videoBeans = new ArrayList<VideoBean>();
        } else {
            videoBeans = videoList;
        }
    }

    public void setVideoBeans(List<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return videoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return videoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 1) report themselves disabled so the list does not treat them as
        // clickable; every other row is enabled.
        VideoBean item = videoBeans.get(position);
        return item.type != 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoBean videoBean = videoBeans.get(position);

        VideoViewHolder vh;
        // A recycled view always comes from a row of the same view type, because getItemViewType
        // returns the bean type, so the holder fields filled in this branch match the fields read
        // below.
        if (convertView == null) {
            vh = new VideoViewHolder();
            if (videoBean.type == 1) {//分类title
                convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_wifi_list_item_title, parent, false);
                vh.titleText = (TextView) convertView.findViewById(R.id.wifi_module_list_item_title);
            } else {//列表的item
                convertView = LayoutInflater.from(context).inflate(R.layout.select_video_plan_listitem, null);
                vh.itemLayout = (LinearLayout) convertView.findViewById(R.id.select_recharge_layout);
                vh.radioButton = (RadioButton) convertView.findViewById(R.id.select_recharge_radiobutton);
                vh.priceText = (TextView) convertView.findViewById(R.id.recharge_unit_price);
            }
            convertView.setTag(vh);
        } else {
            vh = (VideoViewHolder) convertView.getTag();
        }
        if (videoBean.type != 1) {
            // The bean is stored on the row layout so the shared clickListener can tell which plan
            // was tapped without knowing the position.
            vh.itemLayout.setOnClickListener(clickListener);
            vh.radioButton.setChecked(videoBean.isChoice);
            vh.radioButton.setText(videoBean.offerName);
            // The price string is parsed to a double and passed with 100 to
            // CommonUtils.formatRatio; a null price makes parseDouble throw a
            // NullPointerException, and a non-numeric one a NumberFormatException.
            vh.priceText.setText("￥" + CommonUtils.formatRatio(Double.parseDouble(videoBean.price), 100));
            vh.itemLayout.setTag(videoBean);
        } else {
            vh.titleText.setText(videoBean.typeName);
        }
        return convertView;
    }

    /**
     * 套餐列表点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_recharge_layout://套餐：购买和更换后的套餐
                    VideoBean videoBean = (VideoBean) v.getTag();
                    // Tapping the plan that is already chosen returns at once, so no redraw
                    // happens.
                    if (videoBean.isChoice) {
                        return;
                    }
                    // Marks only the plans whose offerId equals the tapped one as chosen and
                    // clears all other plan rows, leaving headers untouched; for example, tapping
                    // the second of three plans leaves their isChoice flags as false, true, false.
                    for (VideoBean vb : videoBeans) {
                        if (vb.type != 1) {
                            if (vb.offerId == videoBean.offerId) {
                                vb.isChoice = true;
                            } else {
                                vb.isChoice = false;
                            }
                        }
                    }
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int getViewTypeCount() {
        // Two view types, so every bean type must be 0 or 1, since getItemViewType returns the
        // type unchanged as the view type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        VideoBean item = videoBeans.get(position);
        return item.type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows, view type 1, are pinned by the section list.
        return viewType == 1;
    }

    /**
     * Holds the views of one row: header rows fill only titleText, and plan rows fill the other
     * three fields.
     */
    public class VideoViewHolder {
        /**
         * 标题
         */
        TextView titleText;

        /**
         * 整个item根布局
         */
        LinearLayout itemLayout;

        /**
         * 可选按钮
         */
        RadioButton radioButton;

        /**
         * 标价
         */
        TextView priceText;


        public VideoViewHolder() {
            super();
        }
    }
}
