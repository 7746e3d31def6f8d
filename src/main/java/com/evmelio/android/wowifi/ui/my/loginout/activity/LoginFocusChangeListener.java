/*
 * Opens the account field's suggestion list as soon as it gains focus, so choices appear without
 * typing.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * 登录输入框获得焦点事件处理器
 */
class LoginFocusChangeListener implements View.OnFocusChangeListener {
    /**
     * 登录 Activity
     */
    final ActivityLogin outer;

    /**
     * 构造器
     * @param outer 登录 Activity
     */
    LoginFocusChangeListener(ActivityLogin outer) {
        this.outer = outer;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast assumes this listener is attached only to an AutoCompleteTextView.
        AutoCompleteTextView accountEdit = (AutoCompleteTextView) v;
        if (hasFocus) {
            accountEdit.showDropDown();
        }
    }
}
