/*
 * Shows the video offers available to the user as a grouped list and hands the chosen offer on to
 * payment. initLayout sends the offer query with offer type 60B. The reply arrives in
 * visitSuccess, is parsed into offersResult, and refreshPlanList turns it into header and offer
 * rows for the adapter. The order button scans those rows for the one marked as chosen and starts
 * ActivityPaymentWay with it, while the title bar button opens the order history.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.bean.OnlineInfoBean;
import com.evmelio.android.wowifi.ui.main.http.bean.QryVnoOffersBodyBean;
import com.evmelio.android.wowifi.ui.my.bean.VideoBean;
import com.evmelio.android.wowifi.ui.my.recharge.adapter.VideoListAdapter;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xlistview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Select video plan.
 * 
 */
public class ActivitySelectVideoPlan extends BaseActivity implements
		View.OnClickListener {

	private final String logTag = ActivitySelectVideoPlan.class
			.getSimpleName();
	
	private Context context; // Context
	private XTitleBar titleBar; // Title
	/**
	 * Set only from a parsed offer-query reply; while it is null, refreshPlanList shows the
	 * no-packages view.
	 */
	private QryVnoOffersBean offersResult; // Offer information returned
	private VideoListAdapter planAdapter; // Package selection adapter
	/**
	 * Replaced by a new list on every refreshPlanList call and then given to the adapter; onClick
	 * scans it to find the chosen row.
	 */
	private List<VideoBean> planItems; // Package selection data source
	private TextView emptyText; // Empty data hint text
	private Button orderButton; // Submit an order button
	private PinnedSectionListView planListView; // Package selection list
	
	private long validPeriod = 3 * 24 * 3600;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_video_plan);
		context = this;
		initLayout();
	}

	@Override
	protected void initLayout() {

		titleBar = (XTitleBar) findViewById(R.id.select_recharge_package_bar);
		emptyText = (TextView) findViewById(R.id.no_recharge_packages);
		orderButton = (Button) findViewById(R.id.determine_order);

		
		planAdapter = new VideoListAdapter(this, planItems);
		planListView = (PinnedSectionListView) findViewById(R.id.video_module_xlistview);
		planListView.setAdapter(planAdapter);
		planListView.setShadowVisible(true);
		titleBar.setMidddleText("视频中心");
		titleBar.createActivityBackImageView(this);
		// The history button opens the video order list through createIntent from BaseActivity.
		titleBar.createImageView(XTitleBar.Align.HORIZONTAL_RIGHT,
				XTitleBar.Type.HISTORY_ORDER_BUTTON,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(createIntent(ActivityVideoOrder.class));
					}
				});

		orderButton.setOnClickListener(this);
		emptyText.setOnClickListener(this);

		
		QryVnoOffersBodyBean requestBody = new QryVnoOffersBodyBean();
		requestBody.offerType = "60B"; // Video business
		// The reply is handled under request code 0 in visitSuccess and visitError. This is the
		// only place the offer query is sent, so the offers load once each time the activity is
		// created.
		httpVisit.sendRequestWithVnoCode("qryOrderOffers", requestBody,
				R.string.being_wait_for_query, 0);
	}

	// Query online offers
	private void queryOnlineOffers() {
		// Asks for the customer's offers and online state, using custCode and vnoCode read from
		// preferences and marking the request as not logged in.
		OnlineInfoBean requestBody = new OnlineInfoBean();
		requestBody.custCode = PreferenceHelper.getString2(this, "custCode");
		requestBody.isLogin = "F";
		requestBody.offerType = "60B"; // Video business
		httpVisit.sendRequest("qryCustOfferAndOnline",
				PreferenceHelper.getString2(this, "vnoCode"), requestBody, -1,
				1, false);
	}

	/**
	 * Refresh the package selection list.
	 */
	public void refreshPlanList() {
		// Grouped display: a header row, then the offers of each group
		planItems = new ArrayList<VideoBean>();
		// Without a parsed reply, the list and order button are hidden and the no-packages text is
		// shown; tapping that text calls this method again.
		if (offersResult == null) {
			planListView.setVisibility(View.GONE);
			orderButton.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getString(R.string.no_recharge_packages));
		} else {
			if (offersResult != null && offersResult.body != null
					&& offersResult.body.data.size() > 0) {
				// Four passes fix the order: one header for pack offers (isOfferPack equal to 是)
				// if any exist, then all pack offers, then one header for the rest if any exist,
				// then the rest. For data [pack, other, pack] the rows are [headerA, pack0, pack2,
				// headerB, other1]. A group with no offers gets no header.
				for (int i = 0; i < offersResult.body.data.size(); i++) {
					if ("是".equals(offersResult.body.data.get(i).isOfferPack)) {
						planItems.add(createPlanItem(
								1,
								"套餐A：视频VIP+WIFI",
								false, null));
						break;
					}
				}
				for (int i = 0; i < offersResult.body.data.size(); i++) {
					if ("是".equals(offersResult.body.data.get(i).isOfferPack)) {
						planItems.add(createPlanItem(
								-1,
								"套餐A：视频VIP+WIFI",
								false,
								offersResult.body.data.get(i)));
					}
				}
				for (int i = 0; i < offersResult.body.data.size(); i++) {
					if (!"是".equals(offersResult.body.data.get(i).isOfferPack)) {
						planItems.add(createPlanItem(
								1,
								"套餐B：视频VIP",
								false, null));
						break;
					}
				}
				for (int i = 0; i < offersResult.body.data.size(); i++) {
					if (!"是".equals(offersResult.body.data.get(i).isOfferPack)) {
						planItems.add(createPlanItem(
								-1,
								"套餐B：视频VIP",
								false,
								offersResult.body.data.get(i)));
					}
				}
			}
			// A reply with no offers falls back to the same no-packages view as a missing reply.
			if(planItems.size() > 0){
				planAdapter.setVideoBeans(planItems);
				planListView.setVisibility(View.VISIBLE);
				orderButton.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
			} else {
				planListView.setVisibility(View.GONE);
				orderButton.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				emptyText.setText(getString(R.string.no_recharge_packages));
			}
		}
	}
	
	/**
	 * Create a package selection item.
	 * @param type item type (1 for a group header, -1 for an offer)
	 * @param typeName group name
	 * @param isChoice Is selected
	 * @param offersDataBean offer to copy, or null for a header
	 * @return the created item
	 */
	public VideoBean createPlanItem(int type, String typeName, boolean isChoice,
			QryVnoOffersBean.QryVnoOffersDataBean offersDataBean) {
		// Headers carry only type, name and the choice flag; offer rows also copy the offer's id,
		// code, name, lifecycle, price and mobile fields.
		VideoBean videoBean = new VideoBean();
		videoBean.type = type;
		videoBean.typeName = typeName;
		videoBean.isChoice = isChoice;
		if (offersDataBean != null) {
			videoBean.offerId = offersDataBean.offerId;
			videoBean.offerCode = offersDataBean.offerCode;
			videoBean.offerName = offersDataBean.offerName;
			videoBean.lifecycleValue = offersDataBean.lifecycleValue;
			videoBean.lifecycleUnit = offersDataBean.lifecycleUnit;
			videoBean.price = offersDataBean.price;
			videoBean.mobile = offersDataBean.mobile;
		}
		return videoBean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.determine_order:// Order form
			// Every row is created with isChoice false, so this finds nothing until some row's
			// flag is set. If several rows are set, the last one in list order wins.
			VideoBean selectedItem = null;
			for (int i = 0; i < planItems.size(); i++) {
				if(planItems.get(i).isChoice) {
					selectedItem = planItems.get(i);
				}
			}
			if(selectedItem != null){
				Intent intent = new Intent(context,
						ActivityPaymentWay.class);
				// The chosen row travels under the key "video"; putExtra accepting a VideoBean
				// means it is Serializable or Parcelable.
				intent.putExtra("video", selectedItem);
				startActivity(intent);
			} else {
				ToastUtil.showToast(context, "请选择套餐");
			}
			break;
		case R.id.no_recharge_packages:// Refresh the list
			// Rebuilds the rows from the stored reply; no new request is sent.
			refreshPlanList();
			break;
		default:
			break;
		}
	}

	@Override
	public void visitSuccess(String syncResult, int... requestCode) {
		try {
			switch (requestCode[0]) {
			case 0:// Offer query
				// A body that is literally {} means there are no offers. Either way,
				// refreshPlanList runs afterwards and sets the final list, button and text state,
				// so it overrides what is set here.
				JSONObject json = new JSONObject(syncResult);
				if (json.has("body")
						&& "{}".equals(json.getString("body"))) {
					emptyText.setVisibility(View.VISIBLE);
					planListView.setVisibility(View.GONE);
					emptyText.setText(getString(R.string.no_packages));
				} else {
					offersResult = JsonUtils.fromJson(syncResult,
							QryVnoOffersBean.class);
					emptyText.setVisibility(View.VISIBLE);
					planListView.setVisibility(View.GONE);
					emptyText.setText(getString(R.string.no_packages));
					if ("0".equals(offersResult.head.retflag)) {// Request success
						planListView.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.GONE);
					}
				}
				refreshPlanList();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, and the screen keeps its previous state.
			e.printStackTrace();
		}
	}

	
	@Override
	public void visitError(int... requestCode) {
		switch (requestCode[0]) {
		case 0:
			// A failed query changes only the hint text; the list and button visibility stay as
			// they were.
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getString(R.string.get_package_failure));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
