/*
 * Collects free-text feedback and submits it. The submit listener trims the input and rejects an
 * empty string with a toast. It then picks the stored phone from "new_userphone", or a localized
 * anonymous label, and builds parameters. These are turned into a URL with the static a_2.a, the
 * loading dialog is shown, and the URL goes with a FeedbackCallback to requestClient. onCreate
 * creates requestClient and initWidget creates the dialog, so both exist before any click.
 */
package com.evmelio.android.wowifi.ui.personalmodule.function;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

import org.json.JSONObject;

public class ActivityFeedback extends BaseActivity {
	
	/*界面控件*/
	private XTitleBar titleBar;
	private EditText feedbackInput;
	private Button submitButton;
	
	/*反馈信息*/
	private String feedbackContent = "";
	private String userPhone = "";
	
	/*网络请求*/
	private com.b.a.a.a_2 requestClient;
	LoadingDialog2 progressDialog;
	
	/**
	 * Activity初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.setContentView(R.layout.activity_feedback);
		this.requestClient = new com.b.a.a.a_2();
		this.initWidget();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initWidget() {
		// 反馈对话框
		progressDialog = new LoadingDialog2(ActivityFeedback.this, 
				this.getResources().getString(R.string.progress_submiting_text));
				
		// 标题栏
		titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
		titleBar.setMidddleText(
				this.getResources().getString(R.string.text_personl_module_feedback));
		titleBar.createBackImageView(this);
		
		// 反馈内容输入框
		this.feedbackInput = (EditText) findViewById(R.id.personal_module_feedback_text);
		
		// 提交按钮
		this.submitButton = (Button) findViewById(R.id.personal_module_feedback_submit);
		// submitListener is an inner class, so it reads and writes the Activity's fields directly.
		this.submitButton.setOnClickListener(new submitListener());
	}
	
	/*****************************************************ACTIVITY CLASSES*********************************************************/
	class submitListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// 获取用户反馈信息
			feedbackContent = feedbackInput.getText().toString().trim();
			if (feedbackContent.equals("")) {
				Toast.makeText(ActivityFeedback.this, "反馈信息不能为空", Toast.LENGTH_SHORT).show();
			} else {
				userPhone = PrefUtil.getPref(ActivityFeedback.this,
						"new_userphone");
				// An empty stored phone falls back to the localized anonymous label, so the
				// submitted name is never blank.
				if (userPhone.equals("")) {
					userPhone = ActivityFeedback.this.getResources().getString(R.string.feedback_anonymous_user);
				}
				t param = getCreateParameters(userPhone, feedbackContent);
				// The static a_2.a combines the base URL with the parameters, and the result is
				// what requestClient is given.
				String url = com.b.a.a.a_2.a(true, "http://203.0.113.10:86/restful/Create.aspx", param);
				// The loading dialog is shown just before the call is handed to requestClient.
				progressDialog.showLoading();
				requestClient.a(url, new FeedbackCallback(this));
			}
		}
		
		/**
		 * Builds a JSON array of two Key/Value objects, new_name holding the phone and new_neirong
		 * the text, and stores it under "data" next to entityname "new_wenti".
		 */
		private t getCreateParameters(String userPhone, String feedbackText) {
			t ajaxParams = new t();
			// 值经过JSON转义，避免引号等字符破坏数据格式
			StringBuilder sb = new StringBuilder();
			// JSONObject.quote wraps the value in double quotes and escapes inner quotes and
			// backslashes, so text like say "hi" ends up as "say \"hi\"" inside the array.
			sb.append("[{\"Key\":\"new_name\",\"Value\":");sb.append(JSONObject.quote(userPhone));sb.append("},");
			sb.append("{\"Key\":\"new_neirong\",\"Value\":");sb.append(JSONObject.quote(feedbackText));sb.append("}]");
			ajaxParams.b("entityname", "new_wenti");
			ajaxParams.b("data", sb.toString());
			return ajaxParams;
		}
		
	}
	
}
