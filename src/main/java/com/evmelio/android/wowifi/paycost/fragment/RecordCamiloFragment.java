/*
 * Fetches the used cards for the stored customer code and shows them in a list with
 * pull-to-refresh and load-more turned off. onCreateView wires the views and the HTTP helper, then
 * calls loadCards once. The helper reports back through visitSuccess or visitError with the flag
 * given in the request, and both act only on flag 0. The list is hidden when the reply has no
 * data, reports failure or cannot be parsed.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.QryUsedCardsBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.UsedCardsAdapter;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryUsedCardsBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已使用卡密记录
 */
public class RecordCamiloFragment extends BaseFragment implements
		XListView.XListViewListener {

	private XListView listView;
	private UsedCardsAdapter adapter;
	private List<QryUsedCardsBean.QryUsedCardsDataBean> cards;
	private TextView emptyText;
	private Context context;
	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getContext();
		View view = inflater.inflate(R.layout.fragment_kami_record, container,
				false);
		baseHttpVisit = new BaseHttpVisit(context);
		baseHttpVisit.setListener(this);

		adapter = new UsedCardsAdapter(getActivity(), cards);
		listView = (XListView) view.findViewById(R.id.video_order_xlistview);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		emptyText = (TextView) view.findViewById(R.id.video_recharge_order_tv);
		emptyText.setOnClickListener(this);
		loadingDialog = new LoadingDialog(context, "");
		// This runs after listView and the HTTP helper are set up, because loadCards uses both.
		loadCards();
		return view;
	}

	/**
	 * 获取卡
	 */
	private void loadCards() {
		String custCode = PreferenceHelper.getString2(getActivity(),
				"custCode");
		// Without a customer code no request is sent, and the list keeps whatever visibility it
		// had.
		if (TextUtils.isEmpty(custCode)) {
			ToastUtil.showToast(context, "账户异常，请联系客服");
			return;
		}
		listView.setVisibility(View.VISIBLE);
		QryUsedCardsBodyBean bean = new QryUsedCardsBodyBean();
		bean.custCode = custCode;
		// The trailing 0 is the flag that comes back as flag[0] in visitSuccess and visitError.
		baseHttpVisit.sendRequestWithVnoCode("qryUsedCards", bean,
				R.string.being_loading, 0);

	}

	/**
	 * Pull gestures are disabled in onCreateView, so this callback and onLoadMore are left empty.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void visitSuccess(String result, int... flag) {
		try {
			switch (flag[0]) {
			case 0:
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("body")) {
					String body = jsonObject.getString("body");
					// A body that is exactly the text "{}" means no data, so the list is hidden
					// before the typed parse below runs.
					if ("{}".equals(body)) {
						listView.setVisibility(View.GONE);
						return;
					}
				}

				QryUsedCardsBean t = JsonUtils.fromJson(result,
						QryUsedCardsBean.class);
				// Only a retflag of "0" counts as success; the cards go to the adapter, and an
				// empty data list hides the list.
				if ("0".equals(t.head.retflag)) {
					adapter.addCards(t.body.data);
					if (t.body.data.size() == 0) {
						listView.setVisibility(View.GONE);
					}
				} else {
					listView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(t.head.reason)) {
						ToastUtil.showToast(context, t.head.reason);
					} else {
						ToastUtil.showToast(context, "失败，请稍候重试！");
					}
				}
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			listView.setVisibility(View.GONE);
			ToastUtil.showToast(context, "失败，请稍候重试！");
		}
	}

	@Override
	public void visitError(int... flag) {
		switch (flag[0]) {
		case 0:
			listView.setVisibility(View.GONE);
			break;
		}
	}

}
