/*
 * Shows the user's profile as a six-row ListView, lets the user edit it, and saves it to a server.
 * buildProfileItems fills the shared profileItems list from the string fields and reads stored
 * preferences only on its first call. Edit dialogs and popups change those fields, rebuild the
 * list in place and notify the adapter. Picking an avatar stores a bitmap and a temp file through
 * onActivityResult. On a confirmed save, a picked avatar is first handed to httpClient with
 * AvatarUploadCallback; otherwise submitProfile sends every field at once.
 */
package com.evmelio.android.wowifi.ui.personalmodule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.a_2;
import com.b.a.a.t;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.ImageUtil;
import com.evmelio.android.wowifi.util.PrefUtil;
import com.evmelio.android.wowifi.util.StoragePaths;
import com.evmelio.android.wowifi.widget.XAvatarSelector;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.ConfirmDialog;
import com.evmelio.android.wowifi.widget.xdialog.InputDialog;
import com.evmelio.android.wowifi.widget.xdialog.ListDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;
import com.evmelio.android.wowifi.widget.xroundimage.XRoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息修改界面
 */
public class ActivityPersonalProfile extends BaseActivity{
	private XTitleBar titleBar;
	private XRoundedImageView avatarImage;
	private Button saveButton;
	private ListView listView;
	SimpleAdapter adapter;
	/**
	 * The adapter keeps this exact list instance, so buildProfileItems must refill it rather than
	 * replace it, or the ListView would keep showing stale rows.
	 */
	private List<Map<String, Object>> profileItems;
	/**
	 * Scratch map that buildProfileItems reassigns once per row; it has no meaning between calls.
	 */
	private Map<String, Object> currentItem;
	private Bundle resultExtras;
	InputDialog editDialog;
	ConfirmDialog confirmDialog;
	LoadingDialog2 progressDialog;
	a_2 httpClient;
	/**
	 * showEditDialog reads this view's text as the starting input, so it must be assigned before
	 * that method runs.
	 */
	TextView contentText;
	ListDialog listDialog;

	/**
	 * An empty string marks each of these values as unset; buildProfileItems then shows the
	 * not-set placeholder for that row.
	 */
	String userId = "";
	/**
	 * Sent as the new_userphoto value by submitProfile.
	 */
	String userPhoto = "";
	String nickName = "";
	String gender = "";
	String birth = "";
	String local = "";
	String realName = "";
	/**
	 * Cleared on the first buildProfileItems call, so later rebuilds keep edited values instead of
	 * reloading them from preferences.
	 */
	private boolean firstLoad = true;
	/**
	 * Used here only as a flag: any non-empty stored value makes initWidget load the cached avatar
	 * file.
	 */
	private String photoUrl = "";
	Calendar calendar = Calendar.getInstance();
	int year = calendar.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH is zero-based, so March gives 2.
	 */
	int month = calendar.get(Calendar.MONTH);
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * Non-null only after an avatar was picked; the save handler uses this to choose the upload
	 * path over a direct submitProfile call.
	 */
	Bitmap avatarBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_profile);
		httpClient = new a_2();
		initWidget();
	}

	@Override
	protected void initWidget() {
		// 标题栏
		titleBar = (XTitleBar)findViewById(R.id.personal_module_profile_navigation_bar);
		titleBar.setMidddleText("个人信息");
		titleBar.createBackImageView(this);
		// 头像
		avatarImage = (XRoundedImageView)findViewById(R.id.personal_module_profile_user_avatar);
		// 有头像地址时加载本地缓存的头像
		photoUrl = PrefUtil.getString(ActivityPersonalProfile.this, "userPhotoUrl");
		if (!photoUrl.equals("")) {
			// BitmapFactory.decodeFile returns null when the file is missing or unreadable, which
			// leaves the view with no bitmap.
			avatarImage.setImageBitmap(BitmapFactory.decodeFile(StoragePaths.rootDir + "avatar.png"));
		}
		avatarImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ActivityPersonalProfile.this, XAvatarSelector.class);
				// Request code 0 is the one onActivityResult checks for.
				startActivityForResult(intent,0);
			}
		});

		// 保存按钮
		saveButton = (Button)findViewById(R.id.save_button);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog = new ConfirmDialog(ActivityPersonalProfile.this,
						"确定修改吗？", "", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
								// 从share preference 读取用户id
								userId = PrefUtil.getString(ActivityPersonalProfile.this, "jyuserid");
								progressDialog = new LoadingDialog2(ActivityPersonalProfile.this,
										getResources().getString(R.string.progress_submiting_text));
								progressDialog.showLoading();
								try {
									if (avatarBitmap != null) {
										// 有新头像时先上传头像
										final File file = new File(StoragePaths.rootDir + "avatar_temp.png");
										t params = new t();
										params.a("file", file);
										httpClient.a("http://203.0.113.10:86/restful/upload.aspx", params,
												new AvatarUploadCallback(ActivityPersonalProfile.this));
									} else {
										// 没有上传头像
										submitProfile();
									}
								} catch (Exception e) {
									// Only exceptions raised while starting the request land here;
									// the loading dialog is closed so the screen does not stay
									// blocked.
									e.printStackTrace();
									progressDialog.dismissLoading();
									Toast.makeText(ActivityPersonalProfile.this, "头像上传失败，请稍候重试", Toast.LENGTH_SHORT).show();
								}
							}
						}, "取消", null);
				confirmDialog.show();
			}
		});

		// Must exist before buildProfileItems runs on the next line, because that method clears
		// and fills this list.
		profileItems = new ArrayList<Map<String, Object>>();
		adapter = new SimpleAdapter(this, 
				buildProfileItems(), 
				R.layout.listview_item_personal_profile, 
				new String[]{"title", "content"}, 
				new int[]{R.id.personal_module_profile_list_item_title, R.id.personal_module_profile_list_item_content});
		listView = (ListView)findViewById(R.id.personal_module_profile_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProfileItemClickListener(ActivityPersonalProfile.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked, so any returned Intent with extras replaces the avatar.
		if(requestCode==0 && data!=null) {
			resultExtras = data.getExtras();
			if (resultExtras != null) {
				avatarBitmap = resultExtras.getParcelable("data");
				BitmapDrawable drawable = new BitmapDrawable(avatarBitmap);
				avatarImage.setImageDrawable(drawable);
				// Writes the avatar_temp.png file that the save handler later uploads.
				ImageUtil.saveBitmap(avatarBitmap, StoragePaths.rootDir, "avatar_temp.png");
			}
		}
	}

	/**
	 * Row order is fixed: 0 nickname, 1 gender, 2 birth, 3 region, 4 real name, 5 password.
	 * ProfileEditConfirmListener relies on these indices.
	 */
	final List<Map<String, Object>> buildProfileItems(){
		if (firstLoad) {
			firstLoad = false;
			// Only blank fields are filled from preferences, so a value set before the first build
			// is kept.
			if (nickName.equals("")) {
				nickName = PrefUtil.getString(ActivityPersonalProfile.this, "nickName");
			}
			if (gender.equals("")) {
				gender = PrefUtil.getString(ActivityPersonalProfile.this, "gender");
			}
			if (birth.equals("")) {
				birth = PrefUtil.getString(ActivityPersonalProfile.this, "birth");
			}
			if (local.equals("")) {
				local = PrefUtil.getString(ActivityPersonalProfile.this, "local");
			}
			if (realName.equals("")) {
				realName = PrefUtil.getString(ActivityPersonalProfile.this, "realName");
			}
		}
		profileItems.clear();
		currentItem = new HashMap<String, Object>();
		currentItem.put("title", getResources().getString(R.string.personal_profile_title_nickname));
		if (!nickName.equals("")) {
			currentItem.put("content", nickName);
		} else {
			currentItem.put("content", getResources().getString(R.string.personal_profile_content_not_set));
		}
		profileItems.add(currentItem);

		currentItem = new HashMap<String, Object>();
		currentItem.put("title", getResources().getString(R.string.personal_profile_title_gender));
		if (!gender.equals("")) {
			currentItem.put("content", gender);
		} else {
			currentItem.put("content", getResources().getString(R.string.personal_profile_content_not_set));
		}
		profileItems.add(currentItem);

		currentItem = new HashMap<String, Object>();
		currentItem.put("title", getResources().getString(R.string.personal_profile_title_birth));
		if (!birth.equals("")) {
			currentItem.put("content", birth);
		} else {
			currentItem.put("content", getResources().getString(R.string.personal_profile_content_not_set));
		}
		profileItems.add(currentItem);

		currentItem = new HashMap<String, Object>();
		currentItem.put("title", getResources().getString(R.string.personal_profile_title_local));
		if (!local.equals("")) {
			currentItem.put("content", local);
		} else {
			currentItem.put("content", getResources().getString(R.string.personal_profile_content_not_set));
		}
		profileItems.add(currentItem);

		currentItem = new HashMap<String, Object>();
		currentItem.put("title", getResources().getString(R.string.personal_profile_title_realname));
		if (realName != null && !realName.equals("")) {
			currentItem.put("content", realName);
		} else {
			currentItem.put("content", getResources().getString(R.string.personal_profile_content_not_set));
		}
		profileItems.add(currentItem);

		// The password row has no content key, and SimpleAdapter binds a missing value as empty
		// text.
		currentItem = new HashMap<String, Object>();
		currentItem.put("title", getResources().getString(R.string.personal_profile_title_password));
		profileItems.add(currentItem);

		return profileItems;
	}

	/**
	 * 弹出输入对话框修改指定条目，当前内容已设置时作为初始输入
	 */
	static void showEditDialog(ActivityPersonalProfile profile, String title, int index){
		profile.editDialog = new InputDialog(profile);
		// Taken from contentText before the dialog opens, so it holds the row's current display
		// text.
		String currentText = profile.contentText.getText().toString();
		profile.editDialog.setOnConfirmListener(new ProfileEditConfirmListener(profile, index));
		profile.editDialog.show();
		profile.editDialog.setTitleText(title);
		// The not-set placeholder is skipped so that the user does not start editing it as though
		// it were a real value.
		if (!currentText.equals("") && !currentText.equals(profile.getResources().getString(R.string.personal_profile_content_not_set))) {
			profile.editDialog.setInputText(currentText);
		}
	}

	/**
	 * 在屏幕中央弹出性别选择列表
	 */
	static void showGenderPopup(ActivityPersonalProfile profile, View anchor){
		View popupView = LayoutInflater.from(profile).inflate(R.layout.popup_window_listview, null);
		XPopupWindow popupWindow = new XPopupWindow(popupView, 300, profile, true);
		String[] genders = {"男", "女"};
		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(profile, R.layout.popup_window_listview_item, genders);
		ListView genderList = (ListView)popupView.findViewById(R.id.pop_window_listview);
		genderList.setAdapter(genderAdapter);
		// The listener gets the same genders array as the adapter, so a clicked position maps
		// directly to its label.
		genderList.setOnItemClickListener(new GenderItemClickListener(profile, genders, popupWindow));
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * 提交修改的信息到服务器
	 */
	final void submitProfile(){
		// Each field is copied to a local before the payload is built, so the request uses one
		// snapshot of the values.
		String userId = this.userId;
		String gender = this.gender;
		String nickName = this.nickName;
		String birth = this.birth;
		String real_name = this.realName;
		String photoUrl = this.userPhoto;
		String local = this.local;
		t params = new t();
		params.b("entityname", "new_jyuser");
		// Every value is escaped before being placed between quotes. A nickname a"b goes out as
		// a\"b, and a null field becomes the literal text null, because Java string concatenation
		// prints null.
		String data = "[{\"Key\":\"new_jyuserid\",\"Value\":\""+ escapeJson(userId) +"\"}, {\"Key\":\"new_sex\",\"Value\":\"" + escapeJson(gender)
				+ "\"}, {\"Key\":\"new_sidename\",\"Value\":\"" + escapeJson(nickName)
				+ "\"}, {\"Key\":\"new_birth\",\"Value\":\"" + escapeJson(birth)
				+ "\"}, {\"Key\":\"new_realname\",\"Value\":\"" + escapeJson(real_name) 
				+ "\"}, {\"Key\":\"new_userphoto\",\"Value\":\"" + escapeJson(photoUrl) 
				+ "\"}, {\"Key\":\"new_address\",\"Value\":\"" + escapeJson(local) 
				+ "\"}]";
		params.b("data", data);
		// Its result is what httpClient.a receives together with ProfileSubmitCallback.
		String requestUrl = a_2.a(true, "http://203.0.113.10:86/restful/update.aspx", params);
		httpClient.a(requestUrl, new ProfileSubmitCallback(ActivityPersonalProfile.this));
	}

	/**
	 * 转义 JSON 字符串值中的反斜杠和双引号
	 */
	private static String escapeJson(String value){
		if (value == null) {
			return null;
		}
		// Backslashes are replaced first. If quotes went first, the backslash added before each
		// quote would be doubled, turning a"b into a\\"b instead of a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	@Override
	public void finish() {
		super.finish();

		// Called after super.finish so the slide-right animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_right_out);
	}
}
