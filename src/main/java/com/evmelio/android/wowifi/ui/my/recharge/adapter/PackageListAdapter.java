/*
 * Binds package records to list rows showing the offer name, an expiry date and a formatted price.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.evmelio.android.wowifi.ui.my.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.mypackage.model.MyPackageRecord;
import com.evmelio.android.wowifi.ui.my.mypackage.model.OrderItem;
import com.evmelio.android.wowifi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageListAdapter extends BaseAdapter {

    private Context context;
    private List<MyPackageRecord.PackageInfo2> packages;
    private PackageActionListener listener;

    public void setListener(PackageActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list becomes empty so getCount returns 0; otherwise the caller's list is kept by
     * reference.
     */
    public PackageListAdapter(Context ctx, List<MyPackageRecord.PackageInfo2> packages) {
        this.context = ctx;
        if (packages == null) {
            this.packages = new ArrayList<>();
        } else {
            this.packages = packages;
        }
    }

    /**
     * Swaps in the new list as given and redraws at once.
     */
    public void setPackages(List<MyPackageRecord.PackageInfo2> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyPackageRecord.PackageInfo2 item = (MyPackageRecord.PackageInfo2) getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xlistview_recharge_list_item_package, parent, false);

            holder = new ViewHolder();
            holder.productName = (TextView) convertView.findViewById(R.id.recharge_list_item_product_name);
            holder.productPrice = (TextView) convertView.findViewById(R.id.recharge_list_item_product_price);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.recharge_list_item_order_status);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String offerName = item.offerName;
        // price is parsed as a double, so null or non-numeric text throws before the row is bound;
        // the result goes through CommonUtils.formatRatio with 100.0.
        String price = CommonUtils.formatRatio(Double.parseDouble(item.price), 100.0);
        // Only the text before the first space of expDate is kept, so a value like "D T" shows
        // just "D"; text with no space stays whole.
        String validTime = item.expDate.split(" ")[0];

        holder.productName.setText(offerName);
        // The productPrice view shows the expiry label and date, and the orderStatus view shows
        // the price with a ￥ sign.
        holder.productPrice.setText("截止日期   " + validTime);
        holder.orderStatus.setText("￥" + price);
        return convertView;
    }

    public interface PackageActionListener {
        void onPackageSelected(OrderItem item);
        void onPackageAction();
    }

    public class ViewHolder {

        public TextView productName;
        public TextView productPrice;
        public TextView orderStatus;
    }

}
