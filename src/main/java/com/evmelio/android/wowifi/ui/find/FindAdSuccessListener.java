package com.evmelio.android.wowifi.ui.find;

import com.android.volley.s;

import org.json.JSONObject;

class FindAdSuccessListener implements s.b_2<JSONObject> {

    /**
     * 所绑定的Tracker
     */
    final FindAdTracker tracker;

    FindAdSuccessListener(FindAdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void a(JSONObject response) {
    }
}
