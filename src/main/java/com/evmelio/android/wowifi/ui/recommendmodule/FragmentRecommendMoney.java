/*
 * Inflates the first recommend page, sets its title and wires two image buttons, which start
 * ActivityCmb and ActivityYpw. The view and its listeners are built once and returned again on
 * later calls.
 */
package com.evmelio.android.wowifi.ui.recommendmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.widget.XTitleBar;

public class FragmentRecommendMoney extends Fragment {	
	private View rootView; // fragmentView
	private XTitleBar titleBar;
	private ImageView cmbButton, ypwButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.fragment_recommend_money,
					container,
					false);
			// 导航栏
			titleBar = (XTitleBar)rootView.findViewById(R.id.recommend_money_navigation_bar);
			// The title reuses the same module string that FragmentRecommend sets on its own title
			// bar.
			titleBar.setMidddleText(getString(R.string.text_recommend_module));	
			
			// 钱多多
			cmbButton = (ImageView) rootView.findViewById(R.id.recommend_money_btn_cmb);
			cmbButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ActivityCmb.class);
					getActivity().startActivity(intent);
				}
			});
			
			ypwButton = (ImageView) rootView.findViewById(R.id.recommend_money_btn_ypw);
			ypwButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ActivityYpw.class);
					getActivity().startActivity(intent);
				}
			});
		}
		
		return rootView;
	}
}
