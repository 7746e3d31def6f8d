/*
 * Customer service screen with a phone call button, an online chat button and a list of notices.
 * onCreate sets the layout and the left slide animation, wires the widgets in initWidget, then
 * passes a notices URL to NoticeRequest. Tapping a notice sends its NoticeBean as the "bean" extra
 * to ActivityServiceNotice. The chat setup runs only when the "is29success" preference equals
 * "true"; otherwise a dialog offers to open the login screen.
 */
package com.evmelio.android.wowifi.ui.personalmodule.function;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.personalmodule.ActivityLogin;
import com.evmelio.android.wowifi.ui.personalmodule.adapter.NoticeAdapter;
import com.evmelio.android.wowifi.ui.personalmodule.bean.NoticeBean;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.ConfirmDialog;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.s;
import com.mechat.mechatlibrary.t;

import java.util.HashMap;
import java.util.Map;

public class ActivityCustomerService extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private XTitleBar titleBar;
	private TextView callButton;
	private TextView onlineButton;
	ListView problemList;
	NoticeAdapter noticeAdapter;
	ConfirmDialog confirmDialog;
	/**
	 * Created as a field initializer, so it already exists when onCreate calls loadNotices.
	 */
	private NoticeRequest noticeRequest = new NoticeRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_service);
		this.overridePendingTransition(R.anim.activity_slide_left_in,
				R.anim.activity_slide_left_out);
		this.initWidget();
		 // 请求公告列表数据
        noticeRequest.loadNotices("http://203.0.113.10:86/restful/all_tonggao.aspx");
	}

	@Override
	protected void initWidget() {
		noticeAdapter = new NoticeAdapter(this);
		titleBar = (XTitleBar) findViewById(R.id.service_module_navigation_bar);
		callButton = (TextView) findViewById(R.id.service_call);
		onlineButton = (TextView) findViewById(R.id.service_online);
		problemList = (ListView) findViewById(R.id.problem_list);

		titleBar.setMidddleText(getString(R.string.text_service_module));
		titleBar.createBackImageView(this);
		callButton.setOnClickListener(this);
		onlineButton.setOnClickListener(this);
		problemList.setAdapter(noticeAdapter);
		problemList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_call:
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + "4001234567"));
			startActivity(callIntent);
			break;
		case R.id.service_online:
			// equals is called on the literal, so a null preference falls into the login branch
			// instead of throwing.
			if ("true".equals(PrefUtil.getPref(this, "is29success"))) {
				s mcClientConfig = new s();
				t mcClientMessage = new t();
				// The stored real name and id go in one map under realName and tel; nickname and
				// gender go in a second map keyed by localized title strings.
				Map<String, String> mcClientCommonFrom = new HashMap<String, String>();
				mcClientCommonFrom.put("realName", PrefUtil.getPref(this,
						"realName"));
				mcClientCommonFrom
						.put("tel", PrefUtil.getPref(this, "id"));
				Map<String, String> mcClientExtra = new HashMap<String, String>();
				mcClientExtra.put(getString(R.string.personal_profile_title_nickname), PrefUtil
						.getPref(this, "nickName"));
				mcClientExtra.put(getString(R.string.personal_profile_title_gender),
						PrefUtil.getPref(this, "gender"));
				// Both maps are handed over with this Activity before the two MCClient calls
				// below.
				mcClientMessage.a(this,
						mcClientCommonFrom, mcClientExtra);
				MCClient.a();
				MCClient.a(mcClientConfig);
			} else {
				// The confirm button closes the dialog before starting ActivityLogin; the cancel
				// button is given null as its listener.
				confirmDialog = new ConfirmDialog(this,
						"请先登录", "去登录",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
								Intent intent = new Intent(ActivityCustomerService.this,
										ActivityLogin.class);
								startActivity(intent);
							}
						}, "取消", null);
				confirmDialog.build();
				confirmDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is looked up directly in the adapter, and the bean travels as a
		// Serializable extra under "bean", the key ActivityServiceNotice reads back.
		NoticeBean bean = (NoticeBean) noticeAdapter.getItem(position);
		Intent intent = new Intent(this, ActivityServiceNotice.class);
		intent.putExtra("bean", bean);
		startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that the right slide pair replaces the default closing
		// animation, mirroring the left slide used on open.
		this.overridePendingTransition(R.anim.activity_slide_right_in,
				R.anim.activity_slide_right_out);
	}

	/**
	 * Subclass of com.b.a.a.a_2 that adds loadNotices as the entry point used by onCreate.
	 */
	final class NoticeRequest extends com.b.a.a.a_2 {
		
		public final void loadNotices(String url) {
			// Forwards the URL to the inherited a method together with a NoticeCallback built from
			// this instance.
			super.a(url, new NoticeCallback(this));
		}
	}
}
