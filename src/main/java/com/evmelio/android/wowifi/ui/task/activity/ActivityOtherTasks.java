/*
 * Shows a list of other tasks with one fixed entry, and opens an ad through AdManager when a row
 * is tapped. createTaskList builds the list locally and hands it to OtherTasksAdapter.
 * Pull-to-refresh and load-more are turned off, so the XListView callbacks do nothing.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.task.adapter.OtherTasksAdapter;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityOtherTasks extends BaseActivity implements AdapterView.OnItemClickListener, 
				com.evmelio.android.wowifi.widget.xlistview.XListView.XListViewListener {

	private XTitleBar titleBar;

	private XListView listView;
	private OtherTasksAdapter adapter;
	
	private List<Map<String, Object>> taskList;
	private Map<String, Object> taskItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasks);
		
		initLayout();
	}

	@Override
	protected void initLayout() {
		titleBar = (XTitleBar) findViewById(R.id.task_module_navigation_bar);
		titleBar.setMidddleText(getResources().getString(R.string.task_modulee_other_tasks));
		titleBar.createActivityBackImageView(this);
		
		listView = (XListView) findViewById(R.id.task_module_tasks_listview);
		// Both pulls are off because the list is built locally and never fetched.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new OtherTasksAdapter(this,createTaskList());
		listView.setAdapter(adapter);
	}
	
	//完成积分墙
	private List<Map<String, Object>> createTaskList() {
		// Each row is a map with icon (a drawable resource id), title and content keys. The list
		// has exactly one row, the download entry.
		taskList = new ArrayList<>();
		taskItem = new HashMap<>();
		taskItem.put("icon", R.drawable.earn_points_icon_download);
		taskItem.put("title", getString(R.string.earn_points_download));
		taskItem.put("content", getString(R.string.earn_points_download_explain));
		taskList.add(taskItem);
		
		return taskList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is ignored, so every tap shows the same ad, which fits a list with only one
		// row.
		AdManager manager = new AdManager(this);
		manager.showAd();
	}
	
	/**
	 * Left empty because pull refresh and load more are disabled in initLayout.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
}
