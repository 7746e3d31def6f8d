/*
 * Applies the text from the profile's edit dialog to the field chosen by fieldIndex, using the row
 * order of buildProfileItems. Index 0 sets the nickname, 3 the region and 4 the real name; the
 * list is then rebuilt and the adapter notified.
 */
package com.evmelio.android.wowifi.ui.personalmodule;

import android.view.View;

class ProfileEditConfirmListener implements
		android.view.View.OnClickListener {
	final ActivityPersonalProfile profile;
	private final int fieldIndex;
	ProfileEditConfirmListener(ActivityPersonalProfile profile_, int index){
		profile = profile_;
		fieldIndex = index;
	}

	@Override
	public void onClick(View v) {  
		// Any other index only dismisses the dialog and leaves the fields unchanged.
		switch (fieldIndex) {
		case 0: // 昵称
			profile.nickName =  profile.editDialog.getInputText();
			profile.buildProfileItems();
			profile.adapter.notifyDataSetChanged();
			break;
		case 3: // 地区
			profile.local =  profile.editDialog.getInputText();
			profile.buildProfileItems();
			profile.adapter.notifyDataSetInvalidated();
			break;
		case 4: // 真实姓名
			profile.realName =  profile.editDialog.getInputText();
			profile.buildProfileItems();
			profile.adapter.notifyDataSetInvalidated();
			break;
		
		}

		profile.editDialog.dismiss();
	} 
}
