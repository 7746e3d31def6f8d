/*
 * Shows one notice passed in the "bean" extra: its title, a formatted created-on date and an
 * HTML-rendered body. The back image and the system back key both go through onBackPressed, which
 * adds the right slide animation.
 */
package com.evmelio.android.wowifi.ui.personalmodule.function;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.personalmodule.bean.NoticeBean;

public class ActivityServiceNotice extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private TextView dateView;
	private TextView contentView;

	private NoticeBean notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.activity_slide_left_in,
				R.anim.activity_slide_left_out);
		this.setContentView(R.layout.service_details_layout);

		// Read before initWidget, which dereferences notice to fill the three text views.
		notice = (NoticeBean) getIntent().getSerializableExtra("bean");

		this.initWidget();
	}

	@Override
	protected void initWidget() {
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.notice_details_title);
		dateView = (TextView) findViewById(R.id.notice_details_date);
		contentView = (TextView) findViewById(R.id.notice_details_content);

		backButton.setOnClickListener(this);

		titleView.setText(notice.new_name);
		// createdon is substituted into the notice_details_date format string.
		dateView.setText(getString(R.string.notice_details_date,
				notice.createdon));
		// new_neirong is parsed as HTML, so its markup shows as styled text instead of literal
		// tags.
		contentView.setText(Html.fromHtml(notice.new_neirong));
	}

	@Override
	public void onBackPressed() {
		// The transition is overridden after super.onBackPressed so it replaces the default
		// closing animation.
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_slide_right_in,
				R.anim.activity_slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		}
	}
}
