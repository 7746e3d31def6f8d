/*
 * Detail screen for one customer-service notice: onCreate takes the NoticeChild passed under
 * "bean", then initLayout fills the title, formatted date and HTML-rendered content from it. Both
 * the back image and the system back key go through onBackPressed, so each of these exits plays
 * the slide-out animation.
 */
package com.evmelio.android.wowifi.ui.my.service;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.my.bean.NoticeBean;
import com.umeng.a.g;

public class ActivityServiceNotice extends BaseActivity implements View.OnClickListener {
    private NoticeBean.NoticeChild notice;
    private ImageView backButton;
    private TextView titleView, dateView, contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_left_out);
        setContentView(R.layout.service_details_layout);
        // The activity must be started with a NoticeChild under "bean", since initLayout reads its
        // fields without a null check.
        notice = (NoticeBean.NoticeChild) getIntent().getSerializableExtra("bean");
        // Runs after notice is set because it reads from it.
        initLayout();
    }

    @Override
    protected void initLayout() {
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.notice_details_title);
        dateView = (TextView) findViewById(R.id.notice_details_date);
        contentView = (TextView) findViewById(R.id.notice_details_content);
        backButton.setOnClickListener(this);
        titleView.setText(notice.NoticeName);
        // The date string resource formats createDate into its placeholder.
        dateView.setText(getString(R.string.notice_details_date, notice.createDate));
        // Html.fromHtml turns the notice's markup into styled text.
        contentView.setText(Html.fromHtml(notice.noticeContent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //集成统计分析
        g.a("ActivityServiceNotice");
        g.b(ActivityServiceNotice.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //集成统计分析
        g.b("ActivityServiceNotice");
        g.a(ActivityServiceNotice.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Routed through onBackPressed so this button gets the same exit animation as the
                // back key.
                onBackPressed();
                break;
        }
    }

}
