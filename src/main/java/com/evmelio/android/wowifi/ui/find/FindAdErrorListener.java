/*
 * Handles Volley errors for requests queued by FindAdTracker.reportAdUrl.
 */
package com.evmelio.android.wowifi.ui.find;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FindAdErrorListener implements Response.ErrorListener {

    /**
     * 所绑定的Tracker
     */
    final FindAdTracker tracker;

    FindAdErrorListener(FindAdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only logs, with the stack trace; nothing retries, so a failed report is lost.
        Log.e("TAG", error.getMessage(), error);
    }

}
