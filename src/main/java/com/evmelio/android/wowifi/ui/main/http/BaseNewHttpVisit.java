/*
 * Sends the app's requests through HttpUtil and reports each outcome to one registered
 * VisitListener. Form requests go through sendRequest and a VisitResponseHandler. JSON requests go
 * through sendJsonRequest, or through sendRequestObject, which flattens an object with toMap
 * first, and a CommonResponseHandler. Picture uploads go through uploadPictures and an
 * UploadResponseHandler. All three handlers read this instance's context, loadingDialog and
 * visitListener, and they call back into showError, showForceLogoutDialog and handleAuthResponse,
 * so setVisitListener must come before a send for that request's callbacks to arrive.
 */
package com.evmelio.android.wowifi.ui.main.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.bean.SendMsgBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.UploadPicturesBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.UserExistsBodyBean;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class BaseNewHttpVisit {
	/**
	 * Every callback gets the request's visitCode as the only element of flag, except uploads,
	 * which pass -3. visitStart fires first, then either visitSuccess or visitError. None of the
	 * three handlers here calls visitFinish or visitCannel.
	 */
	public interface VisitListener {
		void visitSuccess(String response, int... flag);

		void visitError(int... flag);

		void visitStart(int... flag);

		void visitFinish(int... flag);

		void visitCannel(int... flag);
	}

	/**
	 * The handlers read this field directly, and a null value turns every listener callback into a
	 * no-op.
	 */
	protected VisitListener visitListener;
	protected Context context;
	/**
	 * One dialog is shared by every request from this instance: handlers set its message before
	 * showing it and dismiss it in onFinish.
	 */
	protected LoadingDialog loadingDialog;
	final String logTag = BaseNewHttpVisit.class.getSimpleName();
	DefaultDialog forceLogoutDialog;

	public BaseNewHttpVisit(Context context) {
		this.context = context;
		loadingDialog = new LoadingDialog(context, context.getString(R.string.being_please));
	}

	/**
	 * 显示强制下线的dialog
	 */
	protected void showForceLogoutDialog() {
		// The dialog is built on the first 401 and reused afterwards, so repeated 401 responses
		// show the same dialog instead of stacking new ones.
		if (forceLogoutDialog == null) {
			forceLogoutDialog = new DefaultDialog(context, " 您已被管理员强制下线，如有疑问，请联系客服，谢谢！", "去登录", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					forceLogoutDialog.dismissDialog();

					// The login choice only dismisses the dialog and opens the login screen, and
					// the stored user keys stay in place.
					Intent intent = new Intent(context, ActivityLogin.class);
					context.startActivity(intent);
				}
			}, "取消", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					forceLogoutDialog.dismissDialog();

					/*清除用户登录信息*/
					PreferenceHelper.removePreference(context, "custCode");
					PreferenceHelper.removePreference(context, "password");
					PreferenceHelper.removePreference(context, "loginPassword");
					PreferenceHelper.removePreference(context, "vnoCode");
					PreferenceHelper.removePreference(context, "vnoName");
					PreferenceHelper.removePreference(context, "custName");
					PreferenceHelper.removePreference(context, "userPhoto");
					PreferenceHelper.removePreference(context, "nickName");
					// Once the user keys above are removed, the main tab screen opens without
					// them.
					Intent intent = new Intent(context, ActivityMainTab.class);
					context.startActivity(intent);

				}
			});
		}

		forceLogoutDialog.showDialog();
	}

	/**
	 * Chooses the toast text from the exception message. A message containing
	 * ConnectTimeoutException or "timed out" gets the timeout text, and one containing "refused"
	 * gets the no-network text. Any other message, or an empty one, keeps R.string.text_auth_busy.
	 * Timeout is tested first, so "Connection refused: timed out" shows the timeout text.
	 */
	protected void showError(Throwable error) {
		String errorMsg = error.getMessage();

		String showMsg = context.getString(R.string.text_auth_busy);

		if (!TextUtils.isEmpty(errorMsg)) {
			if (errorMsg.contains("ConnectTimeoutException") || errorMsg.contains("timed out")) {
				showMsg = "服务器链接超时";
			} else if (errorMsg.contains("refused")) {
				showMsg = "无网络,请检查网络";
			}
			Log.i("tag", errorMsg);
		}

		/* 显示信息 */
		ToastUtil.showToast(context, showMsg);
	}

	public void setVisitListener(VisitListener visitListener) {
		this.visitListener = visitListener;
	}

	/**
	 * 创建Params
	 *
	 * @param subRequest 请求体
	 * @return RequestParams
	 */
	public RequestParams buildParams(Object subRequest, String subRequestName) {
		// The whole body becomes one JSON string, stored as a single parameter.
		RequestParams params = new RequestParams();
		params.put("", JsonUtils.toJson(subRequest));
		return params;
	}

	/**
	 * 发送请求
	 *
	 * @param subRequest 请求体
	 */
	public void sendRequest(String visitName, String subRequestName, Object subRequest, int tip, int visitCode, boolean... showFlags) {
		/*参数*/
		RequestParams params = buildParams(subRequest, subRequestName);
		// Every form request goes to the same fixed endpoint, and visitName only labels this log
		// and the handler's logs.
		Log.d(logTag, visitName + " url =>" + "http://203.0.113.10:9191/interface");

		/*发送请求*/
		HttpUtil.postParams(context, "http://203.0.113.10:9191/interface", params, new VisitResponseHandler(this, showFlags, tip, visitCode, visitName));
	}

	/**
	 * 发送请求
	 *
	 * @param subRequest 请求体
	 */
	public void sendRequestObject(String url, Object subRequest, int tip, int visitCode, boolean... showFlags) {
		// toMap turns every field into a string, so the JSON body carries only string values. The
		// copy into a HashMap<String, Object> is what sendJsonRequest adds vnoCode to.
		sendJsonRequest(url, new HashMap<String, Object>(toMap(subRequest)), tip, visitCode, showFlags);
	}

	/**
	 * 发送Json请求
	 *
	 * @param subRequest 请求体
	 */
	public void sendJsonRequest(String url, HashMap<String, Object> subRequest, int tip, int visitCode, boolean... showFlags) {
		StringEntity reqEntity = null;
		// The stored vnoCode is put into every JSON body and replaces any vnoCode key the caller
		// supplied.
		String vnoCodeStr = PreferenceHelper.getString2(context, "vnoCode");

		try {
			subRequest.put("vnoCode", vnoCodeStr);
			String jsonText = JsonUtils.toJsonWithBuilder(subRequest);
			reqEntity = new StringEntity(jsonText, "UTF-8");

			Log.d(logTag, " req url is. =>" + url);
		} catch (Exception e) {
			Log.d(logTag, " req data error. =>" + e.getMessage(), e);
		}

		// The response goes to CommonResponseHandler, which has no -9997 auth follow-up, unlike
		// the form path.
		HttpUtil.postEntity(context, url, reqEntity, "application/json", new CommonResponseHandler(this, showFlags, tip, visitCode));
	}

	/**
	 * 把对象的字段转化为map
	 */
	public static HashMap<String, String> toMap(Object object) {
		// Reads only fields declared on the object's own class, not inherited ones. A field whose
		// value is null, or that reflection cannot read, such as a non-public field, is skipped
		// without notice. Example: a SendMsgBodyBean with phone "1" and type null gives {phone=1}.
		// A null object gives an empty map.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (object != null) {
			Field[] fields = object.getClass().getDeclaredFields();
			for (Field field : fields) {
				try {
					hashMap.put(field.getName(), field.get(object).toString());
				} catch (Throwable ex) {
				}
			}
		}
		return hashMap;
	}

	/*---------------------------- body ------------------------------*/

	public SendMsgBodyBean buildSendMsgBody(String phone, String type) {
		SendMsgBodyBean bodyBean = new SendMsgBodyBean();
		bodyBean.phone = phone;
		bodyBean.type = type;
		return bodyBean;
	}

	public UserExistsBodyBean buildUserExistsBody(String custCode) {
		UserExistsBodyBean bodyBean = new UserExistsBodyBean();
		bodyBean.custCode = custCode;

		return bodyBean;
	}

	/*----------------------------- 上传图片 --------------------------------*/

	public void uploadPictures(Object subRequest, File file) throws FileNotFoundException {
		// The cast requires an UploadPicturesBodyBean, such as one from buildUploadBody, and any
		// other type throws ClassCastException before anything is sent.
		UploadPicturesBodyBean bodyBean = (UploadPicturesBodyBean) subRequest;
		/*创建params*/
		RequestParams params = new RequestParams();

		// The file is sent as the multipart part "file" with type image/png whatever its real
		// format, and a missing file makes put throw FileNotFoundException out of this method.
		params.put("file", file, "image/png");

		String actionStr = "action=upload&";
		String filetypeStr = "filetype=" + bodyBean.filetype + "&";
		String uploadIdStr = "UploadId=" + bodyBean.UploadId + "&";
		String domainStr = "domain=" + bodyBean.domain + "&";
		String vnoCodeStr = "vnoCode=" + bodyBean.vnoCode;

		// Body values are joined into the query string as they are, and a null field shows up as
		// the text null. Example: a body from buildUploadBody, which never sets UploadId, produces
		// "UploadId=null&".
		String url = "http://203.0.113.10:19090/newupload?" + actionStr + filetypeStr + uploadIdStr + domainStr + vnoCodeStr;

		Log.d(logTag, "uploadPictures params =>" + JsonUtils.toJson(params));
		Log.d(logTag, "uploadPictures url =>" + url);
		HttpUtil.postParams(context, url, params, new UploadResponseHandler(this));
	}

	/* 创建body */
	public UploadPicturesBodyBean buildUploadBody(String fileType, String domain, String vnoCode) {
		UploadPicturesBodyBean bodyBean = new UploadPicturesBodyBean();
		bodyBean.filetype = fileType;
		// The domain gets a fixed prefix, so "avatar" becomes "app/wowifi/avatar".
		bodyBean.domain = "app/wowifi/" + domain;
		bodyBean.vnoCode = vnoCode;
		return bodyBean;
	}

	/**
	 * 验证处理用户鉴权
	 */
	void handleAuthResponse(String response) {
		// VisitResponseHandler calls this for visitCode -9997 after the listener has run. When
		// retflag is "0", it clears the authProcess flag and removes custCode1 and vnoCode1. Any
		// other retflag changes nothing, and a JSONException is only printed.
		HeadBean base = null;
		try {
			base = JsonUtils.fromJson(response, HeadBean.class);
			if ("0".equals(base.head.retflag)) {
				/*鉴权成功*/
				PreferenceHelper.putBoolean(context, "authProcess", false);
				PreferenceHelper.removePreference(context, "custCode1");
				PreferenceHelper.removePreference(context, "vnoCode1");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
