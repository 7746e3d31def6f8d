/*
 * Shows a sign-in calendar and a sign-in button. initWidget requests the sign-in history for the
 * calendar's range through SignInRequest, and the button posts a sign-in for the stored customer
 * id. Each request hands its result to a callback built with the request object. showSignedDays
 * marks the signed dates, shows their count and disables the button when today is among them.
 * formatDateTime produces dates in the same calendar format.
 */
package com.evmelio.android.wowifi.ui.taskmodule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.b.a.a.a_2;
import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XCalendar;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ActivityMemberSignIn extends BaseActivity {

	private XTitleBar titleBar;
	
	XCalendar calendar;
	Button signInButton;
	LoadingDialog2 loadingDialog;
	SignInDialog signInDialog;
	String integralExtra;
	
	/**
	 * Holds dates in the calendar's own format, so a duplicate date is stored and counted once.
	 */
	Set<String>signedDays = new HashSet<String>();
	/**
	 * One request object serves both the history load and the sign-in post, and each call replaces
	 * its params.
	 */
	SignInRequest signInRequest = new SignInRequest();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_sign_in);
        
        initWidget();
    }
    
    
    @Override
	protected void initWidget() {
    	// integralTextView is set in the dialog's onCreate, so showIntegral works only after the
    	// dialog has been created or shown.
    	signInDialog = new SignInDialog(this);
    	titleBar = (XTitleBar)findViewById(R.id.member_sign_in);
    	calendar = (XCalendar)findViewById(R.id.xcalendar);
    	signInButton = (Button)findViewById(R.id.sign_in_btn);
    	
    	titleBar.setMidddleText(getString(R.string.member_singn_in));
    	titleBar.createBackImageView(this);
    	// Relies on this activity being a View.OnClickListener; clicks arrive in onClick below.
    	signInButton.setOnClickListener(this);

    	integralExtra = getIntent().getStringExtra("integral");
    	
    	// The range comes from calendar.startDateTime and endDateTime, and true is passed to
    	// SignHistoryCallback as isInit.
    	signInRequest.loadSignHistory("http://203.0.113.3:3029/user/usersignhisory",
    			calendar.startDateTime(),
    			calendar.endDateTime(),
    			true);
    }


	// 今日已签到则禁用按钮，并在日历上标记已签到日期
	static void showSignedDays(ActivityMemberSignIn activity) {
		// Today is formatted by the calendar so that it matches the strings in signedDays.
		if (activity.signedDays.contains(activity.calendar.format(activity.calendar.getThisday()))) {
			activity.signInButton.setText(activity.getString(R.string.signed_in));
			activity.signInButton.setEnabled(false);
		}
		activity.calendar.addMarks(activity.signedDays);
		// The count is the number of distinct dates, so three stored dates give 3.
		activity.calendar.setSingnInDay(activity.signedDays.size());
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.sign_in_btn:
				signInRequest.postSignIn("http://203.0.113.3:3029/user/sign");
				break;
	
			default:
				break;
		}
	}

    
	/**
	 * 将 "yyyy-MM-dd HH:mm:ss" 格式的时间串加 8 小时后按日历的日期格式转换
	 * @param timeStamp 形如 "yyyy-MM-dd HH:mm:ss" 的时间串
	 * @return 格式化后的日期，解析失败时为空串
	 */
	final String formatDateTime(String timeStamp) { 
		// Parsing uses the device's default time zone, and the time is moved 8 hours forward
		// before formatting. For example, 20:00 lands on the next calendar day, while 09:00 stays
		// on the same day.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = "";
		try {
			Date dateTime = mDateFormat.parse(timeStamp);
			Calendar timeZone = Calendar.getInstance();
			timeZone.setTime(dateTime);
			timeZone.add(Calendar.HOUR_OF_DAY, 8);
			date = calendar.format(timeZone.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	
	// 签到请求
	final class SignInRequest extends a_2 {
		t params = null;
		
		/**
		 * Replaces params, then sends the userid from the jifei_customerid preference with a
		 * SignInCallback bound to this request.
		 */
		public final void postSignIn(String url) {
			params = new t();
			params.b("userid", PrefUtil.getString(ActivityMemberSignIn.this, "jifei_customerid"));
	    	super.a(url, params, new SignInCallback(this));
		}
		
		
		// 签到历史请求
		public final void loadSignHistory(String url, String startTime, String stopTime, boolean isInit) {
	    	params = new t();
			params.b("userid", PrefUtil.getString(ActivityMemberSignIn.this, "jifei_customerid"));
			params.b("startDate", startTime);
			params.b("stopDate", stopTime);
	    	super.a(url, params, new SignHistoryCallback(this, isInit));
		}
	}
	
	
	class SignInDialog extends Dialog implements android.view.View.OnClickListener {
		private Button confirmButton;
		private TextView integralTextView;

		public SignInDialog(Context context) {
			super(context, R.style.XDialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sign_in_dialog);
			
			// Back presses and outside touches do not close the dialog; the confirm button
			// dismisses it in onClick.
			setCancelable(false);
			setCanceledOnTouchOutside(false);

			confirmButton = (Button) findViewById(R.id.sign_in_dialog_btn);
			integralTextView = (TextView) findViewById(R.id.get_Integral);
			confirmButton.setOnClickListener(this);
		}
		
				
		/**
		 * 显示所获得的积分值
		 * @param integral 积分文字串
		 */
		public final void showIntegral(String integral) {
				integralTextView.setText(ActivityMemberSignIn.this.getString(R.string.get_Integral, integral));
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
	
	
}
