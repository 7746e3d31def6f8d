/*
 * Fragment that shows the user's points and a two-entry task list. onCreateView inflates the
 * layout only once and reuses it on later calls, wiring the title bar, three point text views and
 * a SimpleAdapter over two icon/text maps. Each onResume sets the three point strings back to "0",
 * rereads the stored login flag, and hands a query for the stored customer id to httpClient along
 * with an IntegralQueryCallback2 built on this fragment. List clicks go to TaskItemClickListener.
 * showLoginDialog builds the confirm dialog whose confirm button opens the login screen.
 */
package com.evmelio.android.wowifi.ui.taskmodule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.ConfirmDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值赚积分模块
 */
public class FragmentTaskModule extends Fragment {
	
	// View
	private XTitleBar titleBar;
	TextView totalPointsText;// 总积分
	TextView validPointsText;// 已验证积分
	TextView invalidPointsText;// 未验证积分
	/**
	 * These fields are package-private so classes in this package can reach them;
	 * FragmentTaskModule$2 reads loginDialog this way.
	 */
	LoadingDialog2 loadingDialog;
	
	ConfirmDialog loginDialog;
	private ListView listView;
	private SimpleAdapter adapter;
	private List<Map<String , Object>> items;
	private Map<String , Object> itemMap;
	
	private final int earnPointsIndex = 0; 
	private final int rechargeIndex = 1; 
	
	// Res
	private com.b.a.a.a_2 httpClient;
	private View rootView;
	/**
	 * All three start as "0" and are set back to "0" on every resume.
	 */
	String totalPoints = "0";
	String validPoints = "0";
	String invalidPoints = "0";
	
	// 标志
	String is29SuccessFlag = "";// 登录成功标志
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only while rootView is null, so a returning fragment keeps the same
		// view, list and adapter. httpClient is also created only here, so onResume depends on
		// onCreateView having run first.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_task_module, container, false);
			
			httpClient = new com.b.a.a.a_2();
			
			// 初始化标题栏
			titleBar = (XTitleBar) rootView .findViewById(R.id.task_module_navigation_bar);
			titleBar.setMidddleText(getResources().getString(R.string.text_credit_module));
			
			// 显示积分
			totalPointsText = (TextView) rootView.findViewById(R.id.task_module_total_points);
			validPointsText = (TextView) rootView.findViewById(R.id.task_module_valid_points);
			invalidPointsText = (TextView) rootView.findViewById(R.id.task_module_invalid_points);
			
			// 初始化list
			FragmentActivity context = getActivity();
			// Each row is a map with the keys "icon" and "text". These keys must match the from
			// array given to the adapter, which maps them in order to the icon view and the title
			// view.
			items = new ArrayList<Map<String,Object>>();
            itemMap = new HashMap<String, Object>();
            
            itemMap.put("icon", R.drawable.task_module_icon_earn_points);
            itemMap.put("text", getResources().getString(R.string.task_module_text_earn_points));
            items.add(itemMap);
            
            // The second row needs a new map; putting the first map in twice would make both
            // entries the same object with the same content.
            itemMap = new HashMap<String, Object>();
            itemMap.put("icon", R.drawable.task_module_icon_recharge);
            itemMap.put("text", getResources().getString(R.string.task_module_text_recharge));
            items.add(itemMap);
			
			// 初始化adapter
			adapter = new SimpleAdapter(context, items, R.layout.task_module_list_item ,
					new String[]{"icon" , "text"} , 
					new int[]{R.id.task_module_list_item_icon , R.id.task_module_list_item_text_title });
			
			listView = (ListView) rootView.findViewById(R.id.task_module_listview);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new TaskItemClickListener(this));
		}
		
		return rootView;
	}

	/**
	 * 提示先登录的对话框
	 */
	static void showLoginDialog(FragmentTaskModule module) {
		// Each call replaces loginDialog with a new dialog, and the confirm listener dismisses
		// whatever loginDialog holds at click time. The cancel button gets a null listener. init()
		// is called before show() on every new dialog.
		module.loginDialog = new ConfirmDialog(module.getActivity(), "请先登录",
				"去登录", new FragmentTaskModule$2(module), "取消", null);
		module.loginDialog.init();
		module.loginDialog.show();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		// Read again on every resume, so a change to the stored "is29success" value made while
		// this fragment was in the background is picked up on return.
		is29SuccessFlag = PrefUtil.getString(getActivity(), "is29success");
		
		totalPoints = "0";
		validPoints = "0";
		invalidPoints = "0";
		
		t urlParams = new t();
		urlParams.a("userid" , PrefUtil.getString(getActivity(), "jifei_customerid"));
		httpClient.a("http://203.0.113.10:3029/user/qryUserIntegra", urlParams, new IntegralQueryCallback2(this));
		
		super.onResume();
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
}
