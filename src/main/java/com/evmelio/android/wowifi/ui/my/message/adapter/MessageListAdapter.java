/*
 * Shows a flat list of messages, one row each with a title, a date and a status icon, reusing rows
 * through a ViewHolder. addMessages appends and redraws. clearMessages empties the list without
 * redrawing, so replacing the contents with clear then add gives a single refresh.
 */
package com.evmelio.android.wowifi.ui.my.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.bean.MessageListBean;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageListBean> messages;

    public void addMessages(List<MessageListBean> extraMessages){
        this.messages.addAll(extraMessages);
        notifyDataSetChanged();
    }

    /**
     * There is no notifyDataSetChanged here, so the list view is not told until the next
     * addMessages or an explicit notify.
     */
    public void clearMessages(){
        this.messages.clear();
    }

    /**
     * A non-null list is kept by reference, so changes made through the adapter also appear in the
     * caller's list and the reverse. A null list becomes an empty one.
     */
    public MessageListAdapter(Context c, List<MessageListBean> msgs) {
        this.context = c;
        if (msgs == null) {
            this.messages = new ArrayList<MessageListBean>();
        } else {
            this.messages = msgs;
        }
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListBean msg = (MessageListBean) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_type_message_list_item, null);
            holder.container = convertView.findViewById(R.id.view_message_list_item);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_message_list_item_status);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_message_list_item_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_message_list_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(msg.name);
        // Keeps only the text before the first space of createdon. A day part and a time part
        // separated by a space show as the day part alone, and a value with no space is shown
        // whole.
        holder.timeText.setText(msg.createdon.split(" ")[0]);

        //已阅读
        if (msg.status.equals("1")) {
            // Status "1" disables the icon and uses the lighter grey for the title. Both branches
            // set every styled property so recycled rows do not keep the other state; the time
            // color is the same either way.
            holder.statusIcon.setEnabled(false);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.grey_text_color_new));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.grey_text_color_new));
        } else {
            holder.statusIcon.setEnabled(true);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.grey_text_color));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.grey_text_color_new));
        }
        return convertView;
    }


    class ViewHolder {
        View container;
        TextView timeText;
        TextView titleText;
        ImageView statusIcon;
    }
}
