/*
 * Handles the points request for FragmentTask. On start it stores a cancelable loading dialog on
 * the fragment and shows it. A successful body may update the fragment's cloudMoney. On finish,
 * after success or failure, the balance is posted to the label on the UI thread and the dialog is
 * dismissed.
 */
package com.evmelio.android.wowifi.ui.task;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.task.bean.PointsJsonBean;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

class PointsResponseHandler extends AsyncHttpResponseHandler {
	final FragmentTask fragment;

	PointsResponseHandler(FragmentTask fragmentTask) {
		super();
		this.fragment = fragmentTask;
	}

	@Override
	public void onStart() {
		this.fragment.loadingDialog = new LoadingDialog(this.fragment.getActivity(), fragment.getResources().getString(
				R.string.being_loading));
		this.fragment.loadingDialog.setCancelable(true);
		this.fragment.loadingDialog.show();
	}

	@Override
	public void onSuccess(int pointsStatusCode, Header[] pointHeaders, byte[] pointsResponse) {
		Log.i("WoWifi", "success pointsStatusCode=" + pointsStatusCode);

		// Decoded with the platform default charset; an empty body leaves cloudMoney unchanged.
		String pointsJsonData = new String(pointsResponse);
		Log.i("WoWifi", "pointsJsonData:" + pointsJsonData);
		if (!pointsJsonData.equals("")) {
			Gson pointsGson = new Gson();
			// The body is first read as a generic map only to check code; only the string "0"
			// leads to the full parse into PointsJsonBean.
			Map<String, Object> map = pointsGson.fromJson(pointsJsonData, new MapTypeToken(this).getType());
			String code = map.get("code").toString();
			if (code.equals("0")) {
				PointsJsonBean pointsJsonBean = pointsGson.fromJson(pointsJsonData, new PointsTypeToken(this).getType());

				// Only the first data entry is used; its kyintegral goes through
				// CommonUtils.getBeforeDot before being stored.
				if (pointsJsonBean.getData().size() > 0) {
					PointsJsonBean.DataDetail dataDetail = pointsJsonBean.getData().get(0);
					this.fragment.cloudMoney = CommonUtils.getBeforeDot(dataDetail.getKyintegral());
				}
			}
		}

	}

	@Override
	public void onFailure(int pointsStatusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		Log.i("WoWifi", "failure pointsStatusCode=" + pointsStatusCode);
	}

	@Override
	public void onFinish() {
		Activity activity = this.fragment.getActivity();
		// The label update is skipped when the fragment has no activity to post to, but the dialog
		// is still dismissed.
		if (activity != null) {
			activity.runOnUiThread(new UpdateCloudMoneyTask(this));
		}
		this.fragment.loadingDialog.dismiss();
	}
}
