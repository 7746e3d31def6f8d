/*
 * Handles a tap on a video row by making its VideoBean the only chosen one, then redraws the
 * adapter.
 */
package com.evmelio.android.wowifi.ui.my.recharge.adapter;

import android.view.View;

import com.evmelio.android.wowifi.ui.my.bean.VideoBean;

import java.util.Iterator;

class VideoItemChoiceListener implements View.OnClickListener {
    final VideoListAdapter adapter;

    VideoItemChoiceListener(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    @Override
    public void onClick(View view) {
        VideoBean tag = (VideoBean) view.getTag();
        // Only a bean of type -1 that is not already chosen changes state; other taps just redraw.
        if (tag.type == -1 && !tag.isChoice) {
            Iterator iterator = adapter.videoBeans.iterator();
            while (iterator.hasNext()) {
                ((VideoBean) iterator.next()).isChoice = false;
            }
            tag.isChoice = true;
        }
        adapter.notifyDataSetChanged();
    }
}
