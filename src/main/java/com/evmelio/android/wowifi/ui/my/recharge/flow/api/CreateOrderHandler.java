/*
 * Handles the response to the order-creation request that FlowApi.createOrder posts, and does all
 * its work through the FlowApi instance. It shows that instance's loading dialog at start, hands
 * the response text or the error to its listener, and dismisses the dialog at the end. Every
 * listener call is given 0 as its argument, so the listener cannot tell this request from a
 * package request by that value.
 */
package com.evmelio.android.wowifi.ui.my.recharge.flow.api;

import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CreateOrderHandler extends AsyncHttpResponseHandler {

    final FlowApi api;

    CreateOrderHandler(FlowApi api) {
        this.api = api;
    }

    @Override
    public void onStart() {
        api.loadingDialog.setMessage(api.context.getString(R.string.beijing_flow_getpackages));
        api.loadingDialog.showDialog();
        super.onStart();
        if (api.listener != null) {
            api.listener.visitStart(0);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // called when response HTTP status is "200 OK"
        Log.i(api.tag, "flow createorder success =>" + statusCode);
        // The body bytes are decoded with the platform default charset before being logged and
        // passed on as text.
        String result = new String(responseBody);
        Log.i(api.tag, "flow createorder result =>" + result);
        if (api.listener != null) {
            api.listener.visitSuccess(result, 0);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e(api.tag, "flow createorder success =>" + statusCode);
        // showError receives the error before the listener is told of the failure.
        api.showError(error);
        if (api.listener != null) {
            api.listener.visitError(0);
        }
    }


    @Override
    public void onFinish() {
        // The dialog is dismissed only if it is still showing; visitFinish then follows the
        // earlier visitSuccess or visitError.
        if (api.loadingDialog.isDialogShowing()) {
            api.loadingDialog.dismissDialog();
        }
        super.onFinish();
        if (api.listener != null) {
            api.listener.visitFinish(0);
        }
    }

}
