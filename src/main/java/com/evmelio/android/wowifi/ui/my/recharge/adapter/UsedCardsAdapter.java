/*
 * Binds used recharge card records to list rows showing the purchase date, phone, offer name, face
 * value, card number and validity period. addCards appends a batch and redraws, so repeated calls
 * grow one list. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.evmelio.android.wowifi.ui.my.recharge.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryUsedCardsBean;
import com.evmelio.android.wowifi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UsedCardsAdapter extends BaseAdapter {

    private Activity activity;
    private List<QryUsedCardsBean.QryUsedCardsDataBean> cards;

    /**
     * A null list becomes empty; a non-null list is kept by reference, so later addCards calls
     * also grow the caller's list.
     */
    public UsedCardsAdapter(Activity activity, List<QryUsedCardsBean.QryUsedCardsDataBean> cards) {
        this.activity = activity;
        if (cards == null) {
            this.cards = new ArrayList<>();
        } else {
            this.cards = cards;
        }
    }

    /**
     * Appends rather than replaces, so two batches of 10 give 20 rows. The batch must not be null,
     * since addAll reads it.
     */
    public void addCards(List<QryUsedCardsBean.QryUsedCardsDataBean> cards) {
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        QryUsedCardsBean.QryUsedCardsDataBean data = cards.get(i);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and false takes layout params from the ListView without
            // attaching the row, which the ListView does itself.
            convertView = activity.getLayoutInflater().inflate(R.layout.xlistview_card_list_item,
                    viewGroup, false);

            holder.purchasingDate = (TextView) convertView.findViewById(R.id.card_list_item_purchasing_date);
            holder.mobile = (TextView) convertView.findViewById(R.id.card_list_item_mobile);
            holder.productName = (TextView) convertView.findViewById(R.id.card_list_item_product_name);
            holder.productPrice = (TextView) convertView.findViewById(R.id.card_list_item_product_price);
            holder.cardNo = (TextView) convertView.findViewById(R.id.card_list_item_order_card_no);
            holder.expireTime = (TextView) convertView.findViewById(R.id.card_list_item_order_expire_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String cardNo = data.cardNo;
        String validTime = data.validTime;
        String useMonth = data.useMonth;
        String faceValue = data.faceValue;
        String offerName = data.offerName;
        String createDate = data.createDate;
        String mobilePhoneB = data.mobilePhoneB;

        // validTime must be non-null because only its text before the first space is kept;
        // faceValue must be numeric text, or parseDouble throws.
        validTime = validTime.split(" ")[0];
        faceValue = CommonUtils.formatRatio(Double.parseDouble(faceValue), 100.0);

        holder.purchasingDate.setText(createDate);
        holder.mobile.setText(mobilePhoneB);
        holder.productName.setText(offerName);
        holder.productPrice.setText("￥" + faceValue + "元");
        holder.cardNo.setText("卡号:" + cardNo);
        // The expire-time view shows useMonth with its label, not validTime.
        holder.expireTime.setText("有效时长:" + useMonth);

        return convertView;
    }

    public class ViewHolder {
        public TextView purchasingDate;
        public TextView mobile;
        public TextView productName;
        public TextView productPrice;
        public TextView cardNo;
        public TextView expireTime;
    }
}
