/*
 * TimerTask that posts an empty message to ScrollHandler on each timer tick, so the banner list
 * scrolls on the handler's thread rather than the timer's.
 */
package com.evmelio.android.wowifi.ui.find;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.evmelio.android.wowifi.ui.find.adapter.RecordAdapter;

import java.util.TimerTask;

public class FindBannerAutoScroller  extends TimerTask{

	ListView listView;
	/**
	 * Made with the instance, so the Handler binds to the Looper of the constructing thread, which
	 * must have one.
	 */
	Handler handler = new ScrollHandler(this);

	public FindBannerAutoScroller(ListView listView, RecordAdapter adapter){
		this.listView = listView;
		this.listView.setAdapter(adapter);
	}

	@Override
	public void run() {
		// 这里message没有携带数据, 只用来触发滚动
		Message message = handler.obtainMessage();
		handler.sendMessage(message);
	}	
}
