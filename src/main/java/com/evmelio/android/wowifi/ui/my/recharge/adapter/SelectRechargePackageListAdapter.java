/*
 * Lists recharge offers as single-choice rows, each with a radio button and a unit price, and
 * keeps the choice in selectedItems keyed by row index. setPackages preselects the first offer and
 * reports its price. Tapping a row's layout replaces the choice, reports price times the row's
 * quantity to PriceChangeListener, and redraws so only that row's radio is checked. Callers read
 * the choice through getSelectedPackage or getSelectedOfferId.
 */
package com.evmelio.android.wowifi.ui.my.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.widget.XAddAndSubView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRechargePackageListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<QryVnoOffersBean.QryVnoOffersDataBean> packages;
    private ViewHolder holder;
    private Context context;
    /**
     * Keyed by row index; onClick clears the map before adding, so a tap leaves one entry.
     */
    private Map<Integer, QryVnoOffersBean.QryVnoOffersDataBean> selectedItems = new HashMap<>();
    private XAddAndSubView numberView;
    private PriceChangeListener priceListener;

    public SelectRechargePackageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the first key's offer. With no selection, the iterator's next throws
     * NoSuchElementException, so call it only after setPackages with a non-empty list or after a
     * tap.
     */
    public QryVnoOffersBean.QryVnoOffersDataBean getSelectedPackage() {
        int key = selectedItems.keySet().iterator().next();
        return selectedItems.get(key);
    }

    /**
     * Same lookup as getSelectedPackage, but it returns an empty string when nothing is selected.
     */
    public String getSelectedOfferId() {
        if (selectedItems.size() > 0) {
            int key = selectedItems.keySet().iterator().next();
            return selectedItems.get(key).offerId;
        } else {
            return "";
        }
    }

    /**
     * The listener must be set before this call to hear the initial price, and the list must not
     * be null because its size is read first. The price is reported as parsed, without the
     * quantity factor that onClick applies.
     */
    public void setPackages(List<QryVnoOffersBean.QryVnoOffersDataBean> packages) {

        if (packages.size() > 0) {
            selectedItems.put(0, packages.get(0));
            if (priceListener != null) {
                priceListener.onPriceChanged(Double.parseDouble(packages.get(0).price));
            }
        }
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int i) {
        return packages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        QryVnoOffersBean.QryVnoOffersDataBean data = (QryVnoOffersBean.QryVnoOffersDataBean) getItem(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.select_recharge_package_listitem, null);
            holder.radioButton = (RadioButton) view.findViewById(R.id.select_recharge_radiobutton);
            holder.layout = (LinearLayout) view.findViewById(R.id.select_recharge_layout);
            holder.priceText = (TextView) view.findViewById(R.id.recharge_unit_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Index and offer ride on the layout's tags, so the one shared onClick can tell which row
        // was tapped.
        holder.layout.setTag(R.id.tag_id, i);
        holder.layout.setTag(R.id.tag_data, data);
        // Checked state is set on every bind because recycled views keep the previous row's state.
        if (selectedItems.containsKey(i)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        holder.radioButton.setText(data.offerName);
        // An empty or null price shows as "0"; other values are parsed and formatted with 100.0.
        String priceRatio = TextUtils.isEmpty(data.price) ? "0" : CommonUtils.formatRatio(Double.parseDouble(data.price), 100.0);
        holder.priceText.setText(context.getString(R.string.recharge_unit_price, priceRatio));
        holder.layout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        selectedItems.clear();
        int i = (int) v.getTag(R.id.tag_id);
        QryVnoOffersBean.QryVnoOffersDataBean data = (QryVnoOffersBean.QryVnoOffersDataBean) v.getTag(R.id.tag_data);
        selectedItems.put(i, data);
        numberView = (XAddAndSubView) v.getTag(R.id.tag_view);
        if (priceListener != null) {
            priceListener.onPriceChanged(Integer.valueOf(data.price) * numberView.getNum());
        }
        notifyDataSetChanged();
    }

    public void setPriceListener(PriceChangeListener priceListener) {
        this.priceListener = priceListener;
    }

    class ViewHolder {
        RadioButton radioButton;
        LinearLayout layout;
        TextView priceText;
    }

    public interface PriceChangeListener {
        void onPriceChanged(double price);
    }
}
