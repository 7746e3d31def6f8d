package com.evmelio.android.wowifi.ui.find;

import android.util.Log;

import com.android.volley.s;
import com.android.volley.x;

class FindClickErrorListener implements s.a_2 {

    /**
     * 所绑定的Tracker
     */
    final FindAdTracker tracker;

    FindClickErrorListener(FindAdTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void a(x error) {
        Log.e("TAG", error.getMessage(), error);
    }

}
