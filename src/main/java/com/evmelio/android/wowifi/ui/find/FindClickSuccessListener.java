/*
 * Volley success callback for click reports queued by FindAdTracker.reportAdClick; the returned
 * JSON is not read.
 */
package com.evmelio.android.wowifi.ui.find;

import com.android.volley.Response;

import org.json.JSONObject;

class FindClickSuccessListener implements Response.Listener<JSONObject> {

    /**
     * 所绑定的Tracker
     */
    final FindAdTracker tracker;

    FindClickSuccessListener(FindAdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onResponse(JSONObject response) {

    }
}
