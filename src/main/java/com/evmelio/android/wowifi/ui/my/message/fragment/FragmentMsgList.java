/*
 * Shows one category of the user's messages in a pull-up paged list and opens a detail screen when
 * a row is tapped. initViews builds the list, adapter, loading dialog and HTTP helper, then
 * fetches the first page. Each fetch posts a signed request whose reply goes to
 * MessageListResponseHandler, which reads and writes this fragment's package-private fields
 * (currentPage, allPage, adapter, listView, emptyText) directly. The page counter is the shared
 * state: the handler advances it after a page arrives, and tapping the empty text or calling
 * refresh resets it to 1 so that the handler clears the old rows.
 */
package com.evmelio.android.wowifi.ui.my.message.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.my.bean.MessageListBean;
import com.evmelio.android.wowifi.ui.my.message.activity.ActivityMessageDetailed;
import com.evmelio.android.wowifi.ui.my.message.adapter.MessageListAdapter;
import com.evmelio.android.wowifi.ui.my.message.bean.QueryUserMessagesBean;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The only constructor takes an argument, so this annotation silences the lint check that asks
 * fragments for a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentMsgList extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, BaseHttpVisit.HttpCallBackListener, XListView.XListViewListener {
	private View rootView;
	Context context;
	final String tag = FragmentMsgList.class.getSimpleName();
	
	XListView listView;
	TextView emptyText;
	MessageListAdapter adapter;
	List<MessageListBean> messageList;
	LoadingDialog loadingDialog;
	
	/** 个人 */
	private final String personalType = "Personal";
	/** 商户 */
	private final String factoryType = "Factory"; 
	/** 系统 */
	private final String systemType = "System";
	
	/**
	 * The 1-based page that the next request asks for. The response handler advances it, and a
	 * reload resets it to 1.
	 */
	int currentPage = 1;
	private int pageSize = 16;
	/**
	 * The total page count reported by the server. It is read only when page 1 arrives.
	 */
	int allPage;
	/**
	 * The constructor always overwrites this default with the caller's category.
	 */
	private String type = personalType;
	
	public FragmentMsgList(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and initialised once and then cached, so later calls return the
		// same tree and the first fetch runs once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
			initViews();
		}
		return rootView;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	protected void initViews() {
		messageList = new ArrayList<MessageListBean>();
		// The adapter starts with no messages; the response handler clears it and adds each page
		// to it.
		adapter = new MessageListAdapter(context, null);
		
		listView = (XListView) rootView.findViewById(R.id.message_center_listview); 
		listView.setPullRefreshEnable(false);// 下拉刷新
		listView.setPullLoadEnable(true);// 上拉加载更多
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		emptyText = (TextView) rootView.findViewById(R.id.not_message);
		emptyText.setOnClickListener(this);
		
		// Registers this fragment for visitSuccess callbacks from the shared HTTP helper.
		baseHttpVisit = new BaseHttpVisit(context);
		baseHttpVisit.setListener(this);
		
		loadingDialog = new LoadingDialog(context, "正在加载数据，请稍候...");
		
		// The first request uses currentPage 1, so the handler clears the adapter and records
		// allPage.
		loadMessages(type);
	}
	
	private void loadMessages(String type) {
		RequestParams params = new RequestParams();
		String userId = PreferenceHelper.getString2(context, "custId");
		params.put("userId", userId);
		params.put("type", type);
		// The timestamp is in milliseconds. It is sent as a parameter and also feeds the
		// signature, so both must use the same string.
		String timestamp = System.currentTimeMillis() + "";
		params.put("timestamp", timestamp);
		params.put("page", currentPage);
		params.put("pageSize", pageSize);
		
		// The signature input joins userId, type, page, pageSize and timestamp with "||" and ends
		// with a fixed suffix. For example, user 42 on page 1 of the Personal category, with 16
		// per page, starts as "42||Personal||1||16||" followed by the timestamp.
		String sign = userId+ "||" + type + "||" + currentPage + "||" + pageSize + "||" + timestamp+ "||SIGN_SECRET_PLACEHOLDER";
		String toHexDigest = HashUtils.toHexDigest(sign);
		// Only the eight hex characters at indices 12 through 19 of the digest are sent as the
		// sign.
		toHexDigest = toHexDigest.substring(12, 20);
		params.put("sign", toHexDigest);
		// The handler receives this fragment so that it can update the views and the paging state
		// when the reply comes back.
		HttpUtil.postParams(context, "http://203.0.113.10:3038/wowifi/wifi/findUserMessages.json", params, new MessageListResponseHandler(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ActivityMessageDetailed.class);
		intent.putExtra("MessageListBean", (MessageListBean)adapter.getItem(position - 1));
		startActivity(intent);
	}

	/**
	 * Left empty because initViews disables pull-to-refresh.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
        // Requests currentPage, which the handler has already moved past the last page it loaded.
        loadMessages(type);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the empty-state text retries from page 1.
		case R.id.not_message:
			currentPage = 1;
			loadMessages(type);
			break;

		}
	}

	public void refresh() {
		// The context is set in onAttach, so a call made before the fragment is attached does
		// nothing.
		if(context != null){
			currentPage = 1;
			loadMessages(type);
		}
	    
	}
	
	/**
	 * Handles only flag 0. A retflag other than "0" shows the server's reason, or a generic retry
	 * message when the reason is empty. A successful reply changes nothing here.
	 */
	@Override
	public void visitSuccess(String results, int... flag) {
		try {
			switch (flag[0]) {
			case 0:
				QueryUserMessagesBean queryUserMessagesBean = JsonUtils.fromJson(results, QueryUserMessagesBean.class);
				if (!"0".equals(queryUserMessagesBean.head.retflag)) {
					if(!TextUtils.isEmpty(queryUserMessagesBean.head.reason)){
						ToastUtil.showToast(context, queryUserMessagesBean.head.reason);
					}else {
						ToastUtil.showToast(context, "获取失败，请稍候重试！");
					}
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
