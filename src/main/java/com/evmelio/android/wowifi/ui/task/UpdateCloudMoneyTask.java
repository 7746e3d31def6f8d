/*
 * Copies the fragment's cloudMoney text into cloudMoneyView; PointsResponseHandler.onFinish runs
 * it on the UI thread.
 */
package com.evmelio.android.wowifi.ui.task;

class UpdateCloudMoneyTask implements Runnable {
	final PointsResponseHandler handler;

	UpdateCloudMoneyTask(PointsResponseHandler pointsResponseHandler) {
		this.handler = pointsResponseHandler;
	}

	@Override
	public void run() {
		this.handler.fragment.cloudMoneyView.setText(this.handler.fragment.cloudMoney);
	}
}
