/*
 * Turns a tapped row of the gender popup into a code on the profile screen: "男" gives "S00" and
 * every other entry gives "S01". It then shows the chosen label in sexText and closes the popup.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evmelio.android.wowifi.widget.XPopupWindow;

/**
 * 性别选择弹窗 Item 点击事件处理器
 */
class GenderItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 完善用户资料 Activity
     */
    final ActivityPersonalProfile profile;
    /**
     * 性别选项
     */
    final String[] genders;
    /**
     * 关闭弹窗用
     */
    final XPopupWindow pop;

    /**
     * 构造器
     * @param profile 完善用户资料 Activity
     * @param genders String[]
     * @param pop XPopupWindow
     */
    GenderItemClickListener(ActivityPersonalProfile profile, String[] genders, XPopupWindow pop) {
        this.profile = profile;
        this.genders = genders;
        this.pop = pop;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // position indexes genders directly, so this array must match the list shown in the popup.
        if ("男".equals(genders[position])) {
            profile.gender = "S00";
        } else {
            profile.gender = "S01";
        }
        profile.sexText.setText(genders[position]);
        pop.dismiss();
    }
}
