/*
 * Shows the member sign-in screen: a calendar of the days the user has signed in on, and a button
 * to sign in for today. Laying out the screen requests the points value through IntegralHandler.
 * On success, that handler asks SignInClient for the sign-in history over the calendar's date
 * range. SignHistoryHandler then fills signedDays and calls updateSignInState. Pressing the button
 * posts a signed request whose reply goes to SignInHandler, which marks today, shows SignInDialog
 * with the stored integral value and requests the history again. The handlers read and write this
 * activity's package-level fields directly.
 */
package com.evmelio.android.wowifi.ui.task.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.task.bean.IntegralJsonBean;
import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XCalendar;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

public class ActivityMemberSignIn extends BaseActivity {

	private XTitleBar titleBar;
	XCalendar calendar;
	private Button signInButton;
	Context context;

	/**
	 * Days the user has signed in on, each in the string form produced by calendar.format. As a
	 * set, a day added by both SignInHandler and a later history reply counts once in the day
	 * total.
	 */
	Set<String> signedDays = new HashSet<>();
	
	/**
	 * Points value from the integral query, set by IntegralHandler on code 0 and shown in the
	 * dialog after a successful sign-in.
	 */
	String integral;
	
	SignInDialog signInDialog;//签到对话框
	
	/**
	 * Shared by SignHistoryHandler and SignInHandler: each puts a new LoadingDialog here in
	 * onStart and dismisses it in onFinish.
	 */
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_sign_in);
		context = this;

		initLayout();
	}

	@Override
	protected void initLayout() {
		// Created before requestIntegral runs, so SignInHandler can show it once a sign-in
		// succeeds.
		signInDialog = new SignInDialog(this,R.style.XDialog);
		
		titleBar = (XTitleBar) findViewById(R.id.member_sign_in);
		calendar = (XCalendar) findViewById(R.id.xcalendar);
		signInButton = (Button) findViewById(R.id.sign_in_btn);

		titleBar.setMidddleText(getString(R.string.member_singn_in));
		titleBar.createActivityBackImageView(this);
		signInButton.setOnClickListener(this);

		// Starts the chain of requests: the integral query first, then the history query that
		// fills the calendar.
		requestIntegral();

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.g.a("ActivityMemberSignin");
		com.umeng.a.g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.g.b("ActivityMemberSignin");
		com.umeng.a.g.a(this);
	}
	
	

	/**
	 * Disables the button only when today's formatted date is in signedDays; nothing here enables
	 * it again. It then marks every signed day on the calendar and sets the day count to the set
	 * size, e.g. three distinct dates give 3.
	 */
	final void updateSignInState() {
		if (signedDays.contains(calendar.format(calendar.getThisday()))) {
			signInButton.setText(getString(R.string.signed_in));
			signInButton.setEnabled(false);
		}
		calendar.addMarks(signedDays);
		// 更新签到日数
		calendar.setSignInDay(signedDays.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_btn:
			// The reply is handled by SignInHandler, which SignInClient.signIn attaches.
			signInClient.signIn("http://203.0.113.10:3038//wowifi/appIntegra/addUserIntegral.json");
			break;
		}
	}
	
	//获取积分参数
	IntegralJsonBean integralBean;
	/**
	 * Posts type 1 to the integral query. IntegralHandler parses the reply into integralBean and,
	 * on code 0, starts the history query.
	 */
	private void requestIntegral() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.add("type", "1");
		
		client.post("http://203.0.113.10:3038/wowifi/appIntegra/qryIntegral.json", params, new IntegralHandler(this));
	}
	
	/**
	 * Confirmation dialog that can only be closed with its button, because back presses and
	 * outside touches are turned off in onCreate.
	 */
	class SignInDialog extends Dialog implements View.OnClickListener{
		
		private Button confirmButton;
		private TextView integralText;
		
		public SignInDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sign_in_dialog);
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			
			confirmButton = (Button) findViewById(R.id.sign_in_dialog_btn);
			integralText = (TextView) findViewById(R.id.get_Integral);
			
			confirmButton.setOnClickListener(this);
			
		}
		
		/**
		 * Fills the text from the get_Integral string with value as its format argument.
		 * integralText is found in onCreate, so this must run after the dialog has been shown, as
		 * SignInHandler does by calling show first.
		 */
		public void showIntegral(String value) {
			integralText.setText(ActivityMemberSignIn.this.getString(R.string.get_Integral,value));
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sign_in_dialog_btn:
				dismiss();
				break;

			default:
				break;
			}
		}
	}
	
	SignInClient signInClient = new SignInClient();
	/**
	 * HTTP client that builds both the signed sign-in request and the history query; its handlers
	 * reach the activity through the activity field.
	 */
	class SignInClient extends AsyncHttpClient {
		// lets the response handlers reach the activity
		final ActivityMemberSignIn activity = ActivityMemberSignIn.this;
		/**
		 * Rebuilt on each call, so it holds the parameters of the latest request.
		 */
		RequestParams params = null;
		
		private SignInClient() {
		}
		
		public void signIn(String url) {
			params = new RequestParams();
			String userId = PreferenceHelper.getString2(ActivityMemberSignIn.this, "appUserId");
			long timestamp = System.currentTimeMillis();
			// Signature: the hex digest of userId, type 1, the timestamp and a fixed salt, joined
			// with two bars, cut to the eight characters at indexes 12 to 19. The type and
			// timestamp sent below are the same values hashed here. A digest shorter than 20
			// characters would make substring throw.
			String sign = HashUtils.toHexDigest(userId + "||"
					+ "1" + "||" + timestamp + "||"
					+ "SIGN_SALT_PLACEHOLDER").substring(12, 20);
			
			params.add("userId", userId);
			params.add("type", "1");
			params.add("timestamp", timestamp + "");
			params.add("sign", sign);
			System.err.println(params);
			super.post(url, params, new SignInHandler(this));
		}
		
		/**
		 * Posts the user id and date range. showDialog is passed to SignHistoryHandler to choose
		 * whether a loading dialog appears.
		 */
		public void querySignHistory(String url,String startDate,String stopDate,boolean showDialog) {
			params = new RequestParams();
			String userId = PreferenceHelper.getString2(ActivityMemberSignIn.this, "appUserId");
			params.add("userId", userId);
			params.add("startDate", startDate);
			params.add("stopDate", stopDate);
			super.post(url, params, new SignHistoryHandler(this,showDialog));
		}

	}
}
