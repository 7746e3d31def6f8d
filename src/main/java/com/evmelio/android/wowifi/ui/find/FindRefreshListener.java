/*
 * Pull-to-refresh callback for FragmentFind that hands the refresh work to FindRefreshTask.
 */
package com.evmelio.android.wowifi.ui.find;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class FindRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 所绑定的类
     */
    final FragmentFind fragment;

    FindRefreshListener(FragmentFind fragment) {
        this.fragment = fragment;
    }

    /**
     * The Handler is made on the calling thread, so the task runs on that thread's Looper, and the
     * fragment stays referenced until it runs.
     */
    @Override
    public void onRefresh() {
        // 创建刷新执行的任务
        Runnable refreshTask = new FindRefreshTask(this);
        // 通过Handler中转, 延迟2秒执行刷新
        new Handler().postDelayed(refreshTask, 2000);
    }

}
