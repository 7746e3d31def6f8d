/*
 * Runs a deferred refresh of FragmentFind. If neither the tab's authPassed flag nor the Wi-Fi
 * screen's isOnline flag is set, it shows a failure toast; otherwise it clears the banner data,
 * requests it again, reloads the CPU ad and shows a completion toast. Both paths stop the refresh
 * spinner.
 */
package com.evmelio.android.wowifi.ui.find;

import android.widget.Toast;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.wifi.FragmentWifi;
import com.evmelio.android.wowifi.util.ToastUtil;

class FindRefreshTask implements Runnable {

    /**
     * 所绑定的刷新监听器
     */
    final FindRefreshListener listener;

    FindRefreshTask(FindRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 两个连接状态均不满足时, 不执行刷新
        if (!ActivityMainTab.authPassed && !FragmentWifi.isOnline) {
            ToastUtil.showToast(listener.fragment.getContext(), "刷新失败，请稍后重试！");
            listener.fragment.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // 先清除原有图片数据, 再重新请求加载
        listener.fragment.bannerImages.removeAll(listener.fragment.bannerImages);
        listener.fragment.bannerItems.clear();
        listener.fragment.requestBannerData();
        // 重新加载CPU广告
        listener.fragment.loadCpuInfoAd();
        // 提示刷新成功
        ToastUtil.showToastWithDuration(listener.fragment.getContext(), "刷新完成",
                Toast.LENGTH_LONG);
        // 取消刷新
        listener.fragment.swipeRefreshLayout.setRefreshing(false);
    }

}
