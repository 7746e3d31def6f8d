/*
 * Inflates a static layout for a recommend page and caches it in rootView, so later onCreateView
 * calls return the same view without inflating again.
 */
package com.evmelio.android.wowifi.ui.recommendmodule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmelio.android.wowifi.R;

public class FragmentRecommendClassify extends Fragment {
	private View rootView; // fragmentView
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_recommend_classify,
					container,
					false);
		}
		return rootView;
	}
}
