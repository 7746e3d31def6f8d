/*
 * Feeds a list view with shake prize records, each row showing what was won and a masked phone
 * number. With one to three records the row count equals the list size. With more, the count is
 * Integer.MAX_VALUE, and getItem and getItemId wrap the position modulo the list size so the same
 * records repeat without end. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.evmelio.android.wowifi.ui.find.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.find.bean.AddressInfo;
import com.evmelio.android.wowifi.ui.find.bean.ShakeResponse;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.OrderListAdapter.OrderActionListener;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
    private OrderActionListener listener;
    private Context context;
    private LayoutInflater inflater;
    private List<ShakeResponse.Record> items;
    private List<String> phoneList;

    public RecordAdapter(Context context, List<ShakeResponse.Record> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one so getCount can call size safely from the start;
        // setItems does no such replacement.
        if(items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    public void setItems(List<ShakeResponse.Record> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Examples: 0 records gives 0, 2 records gives 2, and 5 records gives Integer.MAX_VALUE.
        int a = 0;
        if (items.size() > 0 && items.size() <= 3 ) {
            Log.e("BASGE", "" + items.size());
            if (items.size()>0)
                a = items.size();

        } else if (items.size() > 0){
                // 超过3条时返回极大值，实现循环滚动
                a = Integer.MAX_VALUE;
        }
        return a;
    }

    @Override
    public Object getItem(int position) {
        // The modulo maps any virtual position onto the real list; with 5 records, position 7 maps
        // to index 2.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        // The ID repeats for positions that show the same record, matching the wrapped index in
        // getItem.
        return position % items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem already wraps the position, so the record is always one of the real entries.
        final ShakeResponse.Record record = (ShakeResponse.Record) getItem(position);

        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shake_adapter_record, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.adapter_list_layout_tv1);
            holder.valueView = (TextView) convertView.findViewById(R.id.adapter_list_layout_tv2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //参数取出之后，直接赋值
        String phone = record.phone;
        // Keeps the first three characters and everything from index 7 on, with four asterisks
        // between; 13812345678 becomes 138****5678. The phone must have at least seven characters
        // or substring throws.
        phone = phone.substring(0,3) + "****" + phone.substring(7,phone.length());
        String prizeName = record.prizeName;
        int type = record.type;
        String amount = record.amount;
        // Type 10 shows the amount text in the title; any other type shows the prize name.
        if (type ==10){
            holder.titleView.setText("获得"+amount+"云豆");
        }else {
            holder.titleView.setText("获得"+prizeName);
        }
        holder.valueView.setText(phone);
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView valueView;
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {
        void onSelected(AddressInfo address);
        void onRefresh();
    }
}
