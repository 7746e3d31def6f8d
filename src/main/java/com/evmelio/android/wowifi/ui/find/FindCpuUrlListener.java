/*
 * Receives a URL from CpuInfoManager and shows it in FragmentFind's banner web view.
 */
package com.evmelio.android.wowifi.ui.find;

import com.baidu.mobads.CpuInfoManager;

class FindCpuUrlListener implements CpuInfoManager.UrlListener {

    /**
     * 所绑定的类
     */
    final FragmentFind fragment;

    FindCpuUrlListener(FragmentFind fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUrl(String url) {
        fragment.bannerWebView.loadUrl(url);
        // The flag is set right after the load is started, not when the page finishes.
        fragment.bannerWebView.setIsGotoNewActivity(true);
    }

}
