/*
 * Maps parameter callbacks onto AdManager's adEnabled flag: "1" for the showAdKey key enables ads,
 * "0" disables them, and the one-argument callback disables them.
 */
package com.evmelio.android.wowifi.ui.task.activity;

class AdConfigListener implements aa.oo.pp.c.a_2 {
	final AdManager owner;
	
	AdConfigListener(AdManager owner) { this.owner = owner; }

	@Override
	public void a(String key, String value) {
		if(key.equals(owner.showAdKey)){
			if(value.equals("1")){
				owner.adEnabled = true;
			}else if(value.equals("0")){
				owner.adEnabled = false;
			}
		}
	}

	@Override
	public void a(String msg) {
		owner.adEnabled = false;
	}
	
}
