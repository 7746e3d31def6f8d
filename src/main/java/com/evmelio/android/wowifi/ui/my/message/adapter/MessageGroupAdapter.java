/*
 * Lists message groups, one row per group. Each row shows the group's title from directoryTitles
 * and the names of up to its first three messages. Each name has a small icon whose enabled state
 * follows the message's status. setData replaces both lists from a MessageBean, and getView reads
 * them by the same position, so directoryTitles needs an entry for every group. The constructor
 * sets only the groups; directoryTitles stays null until setData runs.
 */
package com.evmelio.android.wowifi.ui.my.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.bean.MessageBean;
import com.evmelio.android.wowifi.ui.my.bean.MessageListBean;

import java.util.ArrayList;
import java.util.List;

public class MessageGroupAdapter extends BaseAdapter {

    /**
     * Entry i is the title for messageGroups entry i, and getView also matches two fixed titles
     * here to pick the group icon.
     */
    private List<String> directoryTitles;
    private Context context;
    private List<List<MessageListBean>> messageGroups;


    public void setData(MessageBean messageData) {
        this.directoryTitles = messageData.directoryTitles;
        this.messageGroups = messageData.messageList;
        notifyDataSetChanged();
    }


    /**
     * A null list becomes an empty one, so getCount returns 0 before setData.
     */
    public MessageGroupAdapter(Context c, List<List<MessageListBean>> messages) {
        this.context = c;
        if (messages == null) {
            this.messageGroups = new ArrayList<List<MessageListBean>>();
        } else {
            this.messageGroups = messages;
        }
    }


    @Override
    public int getCount() {
        return messageGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return messageGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHolder stored as the view's tag. Every property set
        // below must therefore be set on each call, or a recycled row shows a previous group's
        // state.
        List<MessageListBean> groups = (List<MessageListBean>) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_message_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_message_list_item_icon);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_message_list_item_type);
            holder.item1 = (LinearLayout) convertView.findViewById(R.id.ll_message_list_item_1);
            holder.smallIcon1 = (ImageView) convertView.findViewById(R.id.img_message_list_item_small_icon_1);
            holder.contentText1 = (TextView) convertView.findViewById(R.id.tv_message_list_item_content_type_1);
            holder.item2 = (LinearLayout) convertView.findViewById(R.id.ll_message_list_item_2);
            holder.smallIcon2 = (ImageView) convertView.findViewById(R.id.img_message_list_item_small_icon_2);
            holder.contentText2 = (TextView) convertView.findViewById(R.id.tv_message_list_item_content_type_2);
            holder.item3 = (LinearLayout) convertView.findViewById(R.id.ll_message_list_item_3);
            holder.smallIcon3 = (ImageView) convertView.findViewById(R.id.img_message_list_item_small_icon_3);
            holder.contentText3 = (TextView) convertView.findViewById(R.id.tv_message_list_item_content_type_3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may have had rows 2 and 3 hidden by a shorter group. Resetting all three
        // to VISIBLE first lets the branches below hide only what this group lacks.
        holder.item1.setVisibility(View.VISIBLE);
        holder.item2.setVisibility(View.VISIBLE);
        holder.item3.setVisibility(View.VISIBLE);
        holder.typeText.setText(directoryTitles.get(position));

        // Show up to three message titles of the group
        if (groups.size() <= 0) {
            // An empty group shows the fixed placeholder text in the first row and hides the other
            // two. Its first icon state is not updated.
            holder.contentText1.setText("暂无消息");
            holder.item2.setVisibility(View.GONE);
            holder.item3.setVisibility(View.GONE);
        } else if (groups.size() <= 1) {
            holder.contentText1.setText(groups.get(0).name);
            updateIconState(holder.smallIcon1, groups.get(0).status);
            holder.item2.setVisibility(View.GONE);
            holder.item3.setVisibility(View.GONE);
        } else if (groups.size() <= 2) {
            holder.contentText1.setText(groups.get(0).name);
            updateIconState(holder.smallIcon1, groups.get(0).status);
            holder.contentText2.setText(groups.get(1).name);
            updateIconState(holder.smallIcon2, groups.get(1).status);
            holder.item3.setVisibility(View.GONE);
        } else {
            // Groups longer than three show only their first three messages. For example, a group
            // of five fills rows 1 to 3 with indexes 0, 1 and 2.
            holder.contentText1.setText(groups.get(0).name);
            updateIconState(holder.smallIcon1, groups.get(0).status);
            holder.contentText2.setText(groups.get(1).name);
            updateIconState(holder.smallIcon2, groups.get(1).status);
            holder.contentText3.setText(groups.get(2).name);
            updateIconState(holder.smallIcon3, groups.get(2).status);
        }

        //系统消息：
        if (directoryTitles.get(position).equals("系统消息")) {
            holder.icon.setImageResource(R.drawable.icon_system_message);
        }

        // The group icon is set only for these two fixed titles. A row with any other title keeps
        // the icon from the layout or from the recycled row.
        if (directoryTitles.get(position).equals("个人消息")) {
            holder.icon.setImageResource(R.drawable.icon_personal_message);
        }

        return convertView;
    }


    /**
     * Status "1" disables the icon, and any other value, such as "0", enables it. A null status
     * would throw at equals.
     */
    private void updateIconState(ImageView img, String itemStatus) {
        if (itemStatus.equals("1")) {
            img.setEnabled(false);
        } else {
            img.setEnabled(true);
        }
    }


    /**
     * Caches the child view lookups of one inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView icon;
        TextView typeText;
        LinearLayout item1;
        ImageView smallIcon1;
        TextView contentText1;
        LinearLayout item2;
        ImageView smallIcon2;
        TextView contentText2;
        LinearLayout item3;
        ImageView smallIcon3;
        TextView contentText3;
    }
}
