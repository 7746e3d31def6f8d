/*
 * Dismisses the profile's list dialog, then rebuilds the rows from the current fields and
 * invalidates the adapter so the ListView redraws.
 */
package com.evmelio.android.wowifi.ui.personalmodule;

import android.view.View;

/**
* 列表对话框的确定按钮点击监听类
*/
class ProfileItemDialogOkListener implements
		android.view.View.OnClickListener {
	final ProfileItemClickListener item;
	ProfileItemDialogOkListener(ProfileItemClickListener item_) {
		item = item_;
	} 
  @Override
	public void onClick(View v) {
		item.profile.listDialog.dismissDialog();
		item.profile.buildProfileItems();
    item.profile.adapter.notifyDataSetInvalidated();
  }
}
