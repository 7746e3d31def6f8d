/*
 * Lists the recharge cards already used by the signed-in account. initLayout sets up httpVisit,
 * the title and an XListView with pull-to-refresh and load-more turned off, then sends a single
 * qryUsedCards request keyed by the stored custCode. visitSuccess adds returned cards to
 * UsedCardsAdapter, and hides the list when the body is {}, the data list is empty, or retflag is
 * not "0"; visitError hides it on a failed request.
 */
package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.QryUsedCardsBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.UsedCardsAdapter;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryUsedCardsBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryUsedCardsBean.QryUsedCardsDataBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;
import com.evmelio.android.wowifi.widget.xlistview.XListView.XListViewListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWifiByCardOrder extends BaseActivity implements XListViewListener {
	
	private final String TAG = ActivityWifiByCardOrder.class.getSimpleName();
	private Context activityContext;

	private XTitleBar titleBar;
	private XListView listView;
	private UsedCardsAdapter cardOrderAdapter;
	private List<QryUsedCardsDataBean> cardList;
	
	private LoadingDialog loadingDialog;
	
	private TextView rechargeOrderView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_video_order);
		activityContext = this;
		initLayout();	
	}

	@Override
	public void initLayout() {
		httpVisit = new BaseHttpVisit(activityContext);
		httpVisit.setListener(this);
		
		titleBar = (XTitleBar) findViewById(R.id.video_order_navigation_bar);
		titleBar.setMidddleText("卡密订单");
		titleBar.createActivityBackImageView(this);
		
		
		cardOrderAdapter = new UsedCardsAdapter(this, cardList);
		listView = (XListView) findViewById(R.id.video_order_xlistview);
		listView.setAdapter(cardOrderAdapter);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		
		rechargeOrderView = (TextView) findViewById(R.id.video_recharge_order_tv);
		rechargeOrderView.setOnClickListener(this);
		
		loadingDialog = new LoadingDialog(activityContext, "");
	    
		requestUsedCards();
	}
	
	private void requestUsedCards() {
		String logincode = PreferenceHelper.getString2(this, "custCode");
		// Without a stored custCode no request is sent and only a toast is shown.
		if (TextUtils.isEmpty(logincode)) {
			ToastUtil.showToast(activityContext, "账户异常，请联系客服");
		} else {
			// Made visible again before each request, since the reply handlers may have hidden it.
			listView.setVisibility(View.VISIBLE);
			QryUsedCardsBodyBean body = new QryUsedCardsBodyBean();
			body.custCode = logincode;
			// The last argument, 0, is the value visitSuccess and visitError switch on.
			httpVisit.sendRequestWithVnoCode("qryUsedCards", body, R.string.being_loading, 0);
		}
	}

	/**
	 * Empty because pull refresh and load more are both disabled in initLayout.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void visitSuccess(String jsonData, int... values) {
		try {
			switch (values[0]) {
				case 0:
					JSONObject jsonObject = new JSONObject(jsonData);
					// A body that is literally {} means no cards and hides the list before the
					// reply is parsed into a bean.
					if (jsonObject.has("body") && "{}".equals(jsonObject.getString("body"))) {
						listView.setVisibility(View.GONE);
						return;
					}
					
					final QryUsedCardsBean cardOrderBean = JsonUtils.fromJson(jsonData, QryUsedCardsBean.class);
					if ("0".equals(cardOrderBean.head.retflag)) {
						// Cards are appended to the adapter; with an empty list nothing is added
						// and the list is hidden.
						cardOrderAdapter.addCards(cardOrderBean.body.data);
						if (cardOrderBean.body.data.size() == 0) {
							listView.setVisibility(View.GONE);
						}
					} else {
						listView.setVisibility(View.GONE);
						// The server's reason is preferred; the generic retry message is used only
						// when it is empty.
						if (!TextUtils.isEmpty(cardOrderBean.head.reason)) {
							ToastUtil.showToast(activityContext, cardOrderBean.head.reason);
						} else {
							ToastUtil.showToast(activityContext, "失败，请稍候重试！");
						}
					}
					break;

				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void visitError(int... values) {
		switch(values[0]) {
			case 0:
				// A failed request hides the list, leaving the screen without cards.
				listView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	
	
}
