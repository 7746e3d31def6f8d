/*
 * Shows a list of ways to earn points and sets up two managers. initWidget builds a two-row list
 * from maps bound through SimpleAdapter and hands row clicks to PointsItemClickListener. onCreate
 * then runs a fixed sequence of calls on b_2, adManager and pointsManager. Each onResume makes
 * three calls, each handing a callback object built with this activity. onDestroy calls b() on
 * pointsManager, which onCreate must have set.
 */
package com.evmelio.android.wowifi.ui.taskmodule;

import aa.oo.pp.b_2;
import aa.oo.pp.os.d_2;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.b.a.a.a_2;
import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.taskmodule.bean.IntegralJsonBean;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xbannerview.CircleFlowIndicator;
import com.evmelio.android.wowifi.widget.xbannerview.ViewFlow;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityEarnPoints extends BaseActivity {
    private XTitleBar titleBar;

    private ListView listView;
    SimpleAdapter adapter;
    List<Map<String, Object>> itemList;
    private Map<String, Object> itemMap;
    ViewFlow viewFlow;
    CircleFlowIndicator flowIndicator;

    IntegralJsonBean integralBean;
    LoadingDialog2 loadingDialog;
    
    private b_2 adManager;
    d_2 pointsManager; 
    Context context = this;

    private final int typeFirst = 0;
    private final int typeSecond = 1;

    List<String> nameList = new ArrayList<String>();
    List<String> iconList = new ArrayList<String>();
    List<String> textList = new ArrayList<String>();
    
    boolean showAd = true;
    String adFlagKey = "isShowAd";

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_points);
        
        initWidget();
        
        // The static calls on b_2 and the instance calls are made in this fixed order, and
        // adManager must be set here before onResume uses it.
        b_2.e();
        b_2.c();
        adManager = b_2.a(this);
        b_2.a();
        adManager.a("YOUR_APP_ID", "YOUR_APP_SECRET");
        
        // pointsManager is given the value stored under the jifei_customerid preference key.
        // ActivityMemberSignIn sends the value under this same key as userid.
        pointsManager = d_2.a(this);
        pointsManager.d();
        pointsManager.a(PrefUtil.getString(this, "jifei_customerid"));
        pointsManager.a();
    }


    @Override
    protected void initWidget() {
        titleBar = (XTitleBar) findViewById(R.id.earn_points_navigation_bar);
        titleBar.setMidddleText(getString(R.string.task_module_text_earn_points));
        titleBar.createBackImageView(this);

        viewFlow = (ViewFlow) findViewById(R.id.earn_points_viewflow);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.earn_points_viewflowindic);

        // Each map is one row. SimpleAdapter binds the keys icon, text and add to the three view
        // ids in array order.
        itemList = new ArrayList<Map<String, Object>>();

        // 签到 
        itemMap = new HashMap<String, Object>();
        itemMap.put("icon", R.drawable.earn_points_icon_checkin);
        itemMap.put("text", getResources().getString(R.string.earn_points_checkin));
        itemMap.put("add", "+5");
        itemList.add(itemMap);

        // 下载试玩
        itemMap = new HashMap<String, Object>();
        itemMap.put("icon", R.drawable.earn_points_icon_download);
        itemMap.put("text", getResources().getString(R.string.earn_points_download));
        itemList.add(itemMap);

        adapter = new SimpleAdapter(
                this,
                itemList,
                R.layout.earn_points_listview_item,
                new String[] { "icon", "text", "add" }, 
                new int[] {
                        R.id.earn_points_list_item_icon, 
                        R.id.earn_points_list_item_text_title,
                        R.id.earn_points_list_item_text_add });

        listView = (ListView) findViewById(R.id.earn_points_listview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new PointsItemClickListener(this));
    }

    
    // 广告、积分查询 
    @Override
    public void onResume() {
    	
    	// Runs on every resume, so returning to this screen repeats the adManager call and both
    	// HTTP requests.
    	adManager.a(adFlagKey, new AdLoadCallback(this));
    	
    	// get ads       	
    	a_2 httpHelper = new a_2();
    	httpHelper.a("http://203.0.113.2:86/restful/Query.aspx?entityname=new_guanggaowei&orderby=new_paixu+asc",
    			new AdListCallback(this));
    	
    	// get integral
    	httpHelper = new a_2();
    	// The integral query carries a single name parameter.
    	t params = new t();
    	params.b("name", "签到");
    	httpHelper.a("http://203.0.113.3:3029/integral/qryIntegral", 
    			params, 
    			new IntegralQueryCallback(this));
    	
    	super.onResume();
    }	
    

	@Override
	protected void onDestroy() {
		pointsManager.b();
		super.onDestroy();
	}
}
