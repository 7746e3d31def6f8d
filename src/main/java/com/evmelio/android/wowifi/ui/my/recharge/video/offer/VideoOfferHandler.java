/*
 * Reports a video-offer HTTP call back through the VideoOfferRequest that created it. At the start
 * it shows that request's loading dialog and notifies the listener. It then forwards the response
 * body or the error to the listener with tag 0, and dismisses the dialog when the call finishes.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.offer;

import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class VideoOfferHandler extends AsyncHttpResponseHandler {

    /**
     * Source of the dialog, context, listener and log tag that every callback uses.
     */
    final VideoOfferRequest offerRequest;

    VideoOfferHandler(VideoOfferRequest videoOfferRequest) {
        super();
        this.offerRequest = videoOfferRequest;
    }

    @Override
    public void onStart() {
        offerRequest.loadingDialog
                .setMessage(offerRequest.context.getString(R.string.being_wait_for_query));
        offerRequest.loadingDialog.show();
        super.onStart();

        // The listener is optional, so each callback checks it for null before use.
        if (offerRequest.listener != null) {
            offerRequest.listener.visitStart(0);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            byte[] responseBody) {
        Log.i(offerRequest.tag, "video_offer success =>" + statusCode);
        // The bytes are decoded with the platform's default charset.
        String resutl = new String(responseBody);
        Log.i(offerRequest.tag, "video_offer result =>" + resutl);

        if (offerRequest.listener != null) {
            offerRequest.listener.visitSuccess(resutl, 0);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e(offerRequest.tag, "video_offer success =>" + statusCode);
        // The request shows the error itself before the listener is told.
        offerRequest.showError(error);

        if (offerRequest.listener != null) {
            offerRequest.listener.visitError(0);
        }
    }

    @Override
    public void onFinish() {
        // The isShowing check avoids dismissing a dialog that is already closed.
        if (offerRequest.loadingDialog.isShowing()) {
            offerRequest.loadingDialog.dismiss();
        }
        super.onFinish();
    }
}
