/*
 * Handles taps on banner images in FragmentFind's cycle pager: reports the click through the
 * fragment's tracker, using getAmount as the ad name and getRemark as the instance id, then opens
 * the item's link in ActivityWebContent.
 */
package com.evmelio.android.wowifi.ui.find;

import android.view.View;

import com.evmelio.android.wowifi.ui.find.bean.ShakeAwardInfo;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.util.CycleViewPager;
import com.evmelio.android.wowifi.util.UserIdUrlUtil;

class FindBannerClickListener implements CycleViewPager.ImageCycleViewListener {

    /**
     * 所绑定的类
     */
    final FragmentFind fragment;

    FindBannerClickListener(FragmentFind fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageClick(ShakeAwardInfo shakeAwardInfo, int position, View imageView) {
        // Taps are ignored unless the pager is in cycle mode.
        if(fragment.cycleViewPager.isCycle()) {

            int entityPosition = position - 1;
            // 广告点击统计
            fragment.clickTracker.reportAdClick(fragment.getContext(), shakeAwardInfo.getAmount(), shakeAwardInfo.getRemark());
            // 跳转页面
            if(!"".equals(shakeAwardInfo.getName()) && shakeAwardInfo.getName() != null){
                // getName holds the link and is used only when neither empty nor null; it and
                // custId go through UserIdUrlUtil.appendUserIdUnchecked, and the result is sent as
                // the webUrl extra.
                fragment.startActivity(fragment.createIntent(ActivityWebContent.class)
                    .putExtra("webUrl", UserIdUrlUtil.appendUserIdUnchecked(
                        shakeAwardInfo.getName(), fragment.custId)));
            }
        }

    }

}
