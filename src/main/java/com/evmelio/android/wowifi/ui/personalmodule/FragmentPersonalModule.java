/*
 * Builds the personal-center screen: a list of six fixed menu rows backed by a SimpleAdapter, and
 * a header whose avatar, name and register/login/logout buttons follow a login flag read from
 * preferences. onActivityCreated finds views through the host activity, creates the adapter over
 * the shared items list and hands row clicks to PersonalItemClickListener. onResume re-reads login
 * state and refills that same list in place, so notifyDataSetChanged is enough to refresh it.
 * buildMenuItems depends on onActivityCreated having created items first.
 */
package com.evmelio.android.wowifi.ui.personalmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.b.a.a.a_2;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.FileUtil;
import com.evmelio.android.wowifi.util.PathConfig;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.ConfirmDialog;
import com.evmelio.android.wowifi.widget.xroundimage.XRoundedImageView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class FragmentPersonalModule extends Fragment {

	private XTitleBar titleBar;
	private ListView listView;
	private TextView userNameView;
	private Button registerButton, loginButton, logoutButton;
	XRoundedImageView avatarView;

	SimpleAdapter adapter;
	private List<Map<String, Object>> items;
	private Map<String, Object> item;

	String loginFlag = "";
	private String userPhotoUrl = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_personl_module, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Views are looked up in the host activity's tree, which already holds this fragment's
		// inflated layout by now.
		titleBar = (XTitleBar) getActivity().findViewById(
				R.id.personal_module_navigation_bar);
		titleBar.setMidddleText(getResources().getString(
				R.string.text_personl_module));

		userNameView = (TextView) getActivity().findViewById(
				R.id.personal_center_user_name);
		registerButton = (Button) getActivity().findViewById(
				R.id.personal_center_button_register);
		loginButton = (Button) getActivity().findViewById(
				R.id.personal_center_button_login);
		logoutButton = (Button) getActivity().findViewById(
				R.id.personal_center_button_logout);
		avatarView = (XRoundedImageView) getActivity().findViewById(
				R.id.personal_center_user_avatar);

		// Must exist before buildMenuItems runs, because that method starts by clearing this list.
		items = new ArrayList<Map<String, Object>>();
		// Each row map's "icon", "text" and "add" values bind to the three ids in order; rows with
		// no "add" key show empty text.
		adapter = new SimpleAdapter(getActivity(), buildMenuItems(),
				R.layout.listview_view_personal_center, new String[] { "icon", "text",
						"add" }, new int[] { R.id.personal_center_list_item_icon,
						R.id.personal_center_list_item_text_title, R.id.personal_center_list_item_text_add });
		listView = (ListView) getActivity().findViewById(
				R.id.personal_center_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PersonalItemClickListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the header and the cache size reflect login or
		// clearing done elsewhere.
		updateLoginState();
		buildMenuItems();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shared by the logout confirm and the clear-cache handler, which both dismiss through this
	 * field; opening a new dialog replaces the reference.
	 */
	ConfirmDialog dialog;

	/**
	 * Clears and refills the adapter's own list with six rows in fixed order and returns that same
	 * list.
	 */
	final List<Map<String, Object>> buildMenuItems() {
		items.clear();

		// Each row gets a fresh map, so reassigning the field never alters rows already added.
		item = new HashMap<String, Object>();
		item.put("icon", R.drawable.personal_center_icon_recharge);
		item.put("text", getResources().getString(
				R.string.personal_center_list_item_text_charge));
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("icon", R.drawable.personal_center_icon_customer_service);
		item.put("text", getString(R.string.personal_center_list_item_text_service));
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("icon", R.drawable.personal_center_icon_feedback);
		item.put("text", getResources().getString(
				R.string.personal_center_list_item_text_feedback));
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("icon", R.drawable.personal_center_icon_clear_cache);
		item.put("text", getResources().getString(
				R.string.personal_center_list_item_text_clear_cache));
		String filePath = PathConfig.CACHE_PATH;
		double fileSize = FileUtil.getFolderSize(new File(filePath));
		// The folder size is treated as bytes here, so this value is in kilobytes.
		double sizeactually = fileSize / 1024.00;

		// Each unit step divides by 1024; the value shown is the one from the matching unit
		String _textsize;
		// Below 1 KB, zero shows "0KB"; otherwise the raw double is shown, e.g. 512 bytes gives
		// "512.0Byte(s)".
		if (sizeactually < 1.00) {
			if (sizeactually == 0.00)
				_textsize = "0KB";
			else
				_textsize = fileSize + "Byte(s)";
		} else {
			// E.g. 1536 bytes is 1.5 KB, and 1.5/1024 is under 1, so the row shows "1.50KB".
			double megaSize = sizeactually / 1024.00;
			if (megaSize < 1.00) {
				// Going through Double.toString rounds the decimal form half-up to two places.
				BigDecimal bd = new BigDecimal(Double.toString(sizeactually));
				_textsize = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toPlainString() + "KB";
			} else {
				// E.g. 5242880 bytes is 5120 KB and 5.0 MB, under 1 GB, so "5.00MB" is shown.
				double gigaSize = megaSize / 1024.00;
				if (gigaSize < 1.00) {
					BigDecimal bd = new BigDecimal(Double.toString(megaSize));
					_textsize = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toPlainString() + "MB";
				} else {

					double teraSize = gigaSize / 1024.00;
					if (teraSize < 1.00) {
						BigDecimal bd = new BigDecimal(Double.toString(gigaSize));
						_textsize = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toPlainString() + "GB";
					} else {
						BigDecimal bd = new BigDecimal(teraSize);
						_textsize = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toPlainString() + "TB";
					}
				}
			}
		}
		item.put("add", _textsize);
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("icon", R.drawable.personal_center_icon_update);
		item.put("text", getResources().getString(
				R.string.personal_center_list_item_text_update));
		// The app's version name fills the update row's right-hand text.
		item.put("add", DeviceUtil.getVersionName(getActivity()));
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("icon", R.drawable.personal_center_icon_about);
		item.put("text", getResources().getString(
				R.string.personal_center_list_item_text_about));
		item.put("add", getResources().getString(
				R.string.personal_center_list_item_text_about_tel));
		items.add(item);

		return items;
	}

	/**
	 * 更新用户登录状态
	 */
	public final void updateLoginState() {
		// Only a stored value equal to "true" counts as logged in; any other string takes the
		// logged-out branch.
		loginFlag = PrefUtil.getString(getActivity(), "is29success");
		userPhotoUrl = PrefUtil.getString(getActivity(), "userPhotoUrl");

		if (loginFlag.equals("true")) {
			// The avatar is requested only when a photo URL is stored; the result goes to
			// AvatarLoadHandler with this fragment.
			if(!userPhotoUrl.equals("")){
				a_2 httpClient = new a_2();
				httpClient.a(userPhotoUrl, new AvatarLoadHandler(this));
			}
			// Listeners are set again on each call, since this runs on every resume and after
			// logout and must swap behaviour with the state.
			avatarView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), ActivityPersonalProfile.class);
					startActivity(intent);
				}
			});
			registerButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
			// The name area shows the stored "id" preference.
			userNameView.setText(PrefUtil.getString(getActivity(), "id"));
			logoutButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog = new ConfirmDialog(getActivity(), "确定注销吗？", "确定", new OnClickListener() {

						@Override
						public void onClick(View view) {
							// After removing three login keys the header is redrawn by calling
							// updateLoginState, which reads the changed preferences.
							PrefUtil.remove(getActivity(), "is29success");
							PrefUtil.remove(getActivity(), "jyuserid");
							PrefUtil.remove(getActivity(), "jifei_customerid");
							dialog.dismiss();
							updateLoginState();
						}
					}, "取消", new OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();

						}
					});
					dialog.show();
				}
			});
		} else {
			// Logged out: default avatar and no avatar click, so the profile screen cannot be
			// opened.
			avatarView.setImageDrawable(getResources().getDrawable(
					R.drawable.default_user_avatar));
			avatarView.setOnClickListener(null);
			registerButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
			userNameView.setText(getResources()
					.getString(R.string.text_not_login));
			registerButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(),
							ActivityRegister.class);
					// The "from" extra tells the register screen it was opened from here.
					intent.putExtra("from", "personal_center");
					startActivity(intent);
				}

			});
			loginButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(),
							ActivityLogin.class);
					// REORDER_TO_FRONT brings an existing login activity forward instead of
					// stacking another one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			});
		}
	}
}
