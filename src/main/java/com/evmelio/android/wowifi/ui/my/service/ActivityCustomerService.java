/*
 * Customer service screen: on creation it builds the title bar, call button and notice list, then
 * sends a qryNotice request whose reply is handled in visitSuccess. A reply with an empty body
 * leaves the screen as laid out. A successful reply fills NoticeAdapter or shows the empty view,
 * and a failed retflag shows the no-news text. Tapping a notice opens ActivityServiceNotice with
 * that item. The call button dials the service number, asking for CALL_PHONE first where runtime
 * permissions apply.
 */
package com.evmelio.android.wowifi.ui.my.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.my.adapter.NoticeAdapter;
import com.evmelio.android.wowifi.ui.my.bean.NoticeBean;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.umeng.a.g;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCustomerService extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /* 联系客服 */
    private XTitleBar titleBar;
    private TextView callButton;
    //客服通知
    private ListView problemList;
    private NoticeAdapter adapter;
    //客服通知为0显示
    private TextView nullNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Slide-in animation on entry; finish applies the matching slide-out.
        overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_left_out);
        // Views and adapter must exist before the request goes out, because visitSuccess writes to
        // them.
        initLayout();
        //请求后台的系统信息
        httpVisit.sendRequest("qryNotice", "", null, -1, 0);
    }

    @Override
    protected void initLayout() {
        // Created before setAdapter below; visitSuccess later hands it the notice list.
        adapter = new NoticeAdapter(ActivityCustomerService.this);
        titleBar = (XTitleBar) findViewById(R.id.service_module_navigation_bar);
        callButton = (TextView) findViewById(R.id.service_call);
        problemList = (ListView) findViewById(R.id.problem_list);
        nullNotify = (TextView) findViewById(R.id.null_notify);
        titleBar.setMidddleText(getString(R.string.text_service_module));
        titleBar.createActivityBackImageView(this);
        callButton.setOnClickListener(ActivityCustomerService.this);
        problemList.setAdapter(adapter);
        problemList.setOnItemClickListener(ActivityCustomerService.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //集成统计分析
        g.a("ActivityCustomerService");
        g.b(ActivityCustomerService.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //集成统计分析
        g.b("ActivityCustomerService");
        g.a(ActivityCustomerService.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_call:
                // When needsRuntimePermission is false, the permission check is skipped and the
                // number is dialed at once.
                if (DeviceUtil.needsRuntimePermission()) {
                    if (ContextCompat.checkSelfPermission(ActivityCustomerService.this,
                            Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 is the one onRequestPermissionsResult checks, so in this
                        // path the call waits for that callback.
                        ActivityCompat.requestPermissions(ActivityCustomerService.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        DeviceUtil.callPhone("4001234567", ActivityCustomerService.this);
                    }
                } else {
                    DeviceUtil.callPhone("4001234567", ActivityCustomerService.this);
                }
                break;
        }
    }

    /*客服电话权限*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        if (requestCode == 1) {
            // An empty result array, as when the permission dialog is dismissed, counts as a
            // denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DeviceUtil.callPhone("4001234567", this);
            } else {
                ToastUtil.showToast(this, "您没有拨打电话权限", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void visitSuccess(String content, int... what) {
        // Only tag 0 is handled, the last value onCreate passes to sendRequest.
        switch (what[0]) {
            case 0:
                try {
                    JSONObject resultObj = new JSONObject(content);
                    // getString returns the body as text, so an empty JSON object compares equal
                    // to "{}" and the list and empty view keep their layout state.
                    if (resultObj.has("body") && "{}".equals(resultObj.getString("body"))) {
                        /*不显示通知布局*/
                    } else {
                        //请求回来的数据中包含系统通知
                        NoticeBean demo = new Gson().fromJson(content, NoticeBean.class);
                        // A retflag of "0" is treated as success; anything else shows the no-news
                        // message.
                        if ("0".equals(demo.head.retflag)) {
                            // An empty notice list shows nullNotify with the text it already has.
                            if (demo.body.size() == 0) {
                                //表示数据为0
                                nullNotify.setVisibility(View.VISIBLE);
                                problemList.setVisibility(View.GONE);
                            } else {
                                //数据不为0
                                nullNotify.setVisibility(View.GONE);
                                problemList.setVisibility(View.VISIBLE);
                                // Hands the notices to the adapter; notifyDataSetInvalidated then
                                // makes the list redraw.
                                adapter.setNotices(demo.body);
                                adapter.notifyDataSetInvalidated();
                            }
                        } else {
                            //表示内部存在问题，没有数据
                            nullNotify.setVisibility(View.VISIBLE);
                            // Only this branch overrides the text of nullNotify.
                            nullNotify.setText(getString(R.string.no_news));
                            problemList.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the views stay as they were.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击item，进去详情内容
        NoticeBean.NoticeChild item = (NoticeBean.NoticeChild) adapter.getItem(position);
        Intent intent = new Intent(this, ActivityServiceNotice.class);
        // The key "bean" is read back by ActivityServiceNotice through getSerializableExtra, so
        // the item travels as a Serializable.
        intent.putExtra("bean", item);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-out replaces the default exit animation.
        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
    }
}
