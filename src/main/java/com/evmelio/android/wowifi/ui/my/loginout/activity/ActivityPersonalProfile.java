/*
 * Shows and edits the signed-in customer's profile (avatar, nickname, gender, birthday, address,
 * real name, email, phone). The screen is drawn from preference-backed fields by loadProfile.
 * Edits from the dialogs and listeners in this package change only the in-memory fields. The Save
 * button then uploads a newly cropped avatar first, if one exists, and sends the updateCust
 * request. A successful save triggers qryCustInfo again, whose reply is written to preferences and
 * redrawn. The changed flag, together with isChanged, decides whether leaving the screen asks for
 * confirmation.
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.bean.ImageBean;
import com.evmelio.android.wowifi.ui.main.http.bean.CustInfoBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.UpdateCustBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.UploadPicturesBodyBean;
import com.evmelio.android.wowifi.ui.my.bean.CustInfoBean;
import com.evmelio.android.wowifi.util.AppConstants;
import com.evmelio.android.wowifi.util.BitmapUtils;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.LogUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.XPopupWindow;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DatePickerDialog;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.EditTextDialog;
import com.evmelio.android.wowifi.widget.xdialog.XImageDialog;
import com.evmelio.android.wowifi.widget.xroundimage.XRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/**
 * <p>个人信息</p>
 */
public class ActivityPersonalProfile extends BaseActivity {
    /**
     * ProfileEditConfirmListener switches on the raw values 0–4, so renumbering these
     * constants breaks that mapping.
     */
    public static final int TYPE_NICKNAME = 0;
    public static final int TYPE_ADDRESS = 1;
    public static final int TYPE_REAL_NAME = 2;
    public static final int TYPE_EMAIL = 3;
    public static final int TYPE_PHONE = 4;

    private XTitleBar titleBar;
    private LinearLayout avatarLayout;
    private LinearLayout nicknameLayout;
    private LinearLayout sexLayout;
    private LinearLayout birthLayout;
    private LinearLayout addressLayout;
    private LinearLayout realNameLayout;
    private LinearLayout emailLayout;
    private LinearLayout phoneLayout;
    private LinearLayout passwordLayout;

    private TextView nicknameText;
    TextView sexText;
    private TextView birthText;
    private TextView addressText;
    private TextView realNameText;
    private TextView emailText;
    private TextView phoneText;

    private XRoundedImageView avatarImage;
    private Button saveButton;

    private XImageDialog avatarDialog;
    DatePickerDialog datePicker;
    DefaultDialog confirmDialog;
    EditTextDialog inputDialog;
    Context context;

    /**
     * Gender is kept as a code: loadProfile maps "S00" and "S01" to the two sexes and shows any
     * other value as undisclosed.
     */
    String gender;
    String tel;
    String birth;
    String address;
    String realName;
    String email;
    private String userPhoto;
    String nickName;
    /**
     * Set only by a successful crop; when non-null, uploadAvatar uploads the image before saving,
     * otherwise it saves directly.
     */
    private Bitmap avatarBitmap;
    /**
     * Sticky "unsaved" flag: a crop sets it, isChanged can only set it, and only a successful
     * updateCust reply clears it.
     */
    private boolean changed;

    /**
     * year, month and day are read once at construction, so later setTime calls on this calendar
     * in showBirthPicker do not change these fallback defaults.
     */
    private Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    private DisplayImageOptions imageOptions;

    /**
     * 供本包内的监听器刷新界面
     */
    static void refreshProfile(ActivityPersonalProfile profile, boolean reload) {
        // Package-level bridge so the listener classes can reach the private loadProfile; false
        // redraws the current in-memory values, true rereads preferences first.
        profile.loadProfile(reload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        context = this;
        titleBar = (XTitleBar) findViewById(R.id.personal_module_profile_navigation_bar);
        titleBar.setMidddleText("个人信息");
        titleBar.createActivityBackImageView(this, new ProfileBackListener(this));

        avatarDialog = new XImageDialog(this);
        avatarDialog.setListener(this);
        initLayout();
    }

    @Override
    protected void initLayout() {
        avatarLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_avatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_nickname);
        sexLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_sex);
        birthLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_birth);
        addressLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_address);
        realNameLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_realname);
        emailLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_email);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_phone);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_password);

        nicknameText = (TextView) findViewById(R.id.tv_personal_profile_nickname);
        birthText = (TextView) findViewById(R.id.tv_personal_profile_birth);
        sexText = (TextView) findViewById(R.id.tv_personal_profile_sex);
        addressText = (TextView) findViewById(R.id.tv_personal_profile_address);
        realNameText = (TextView) findViewById(R.id.tv_personal_profile_realname);
        emailText = (TextView) findViewById(R.id.tv_personal_profile_email);
        phoneText = (TextView) findViewById(R.id.tv_personal_profile_phone);

        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);

        avatarImage = (XRoundedImageView) findViewById(R.id.img_personal_profile_avatar);
        // An empty stored URL skips ImageLoader, leaving the layout's own avatar image in place;
        // the options are built lazily and reused.
        userPhoto = PreferenceHelper.getString2(this, "userPhoto");
        if (!TextUtils.isEmpty(userPhoto)) {
            if (imageOptions == null) {
                imageOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_user_avatar)
                        .showImageForEmptyUri(R.drawable.default_user_avatar)
                        .showImageOnFail(R.drawable.default_user_avatar)
                        .cacheInMemory(true).cacheOnDisk(true).build();
            }
            ImageLoader.getInstance().displayImage(userPhoto, avatarImage, imageOptions);
        }

        //保存个人信息
        saveButton = (Button) findViewById(R.id.btn_personal_profile_save);
        saveButton.setOnClickListener(this);

        // Fetches the server copy with a progress indicator; the reply overwrites preferences and
        // redraws the screen in visitSuccess.
        queryCustInfo(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_personal_profile_avatar:
                avatarDialog.show();
                break;
            case R.id.ll_personal_profile_nickname:
                showEditDialog("请输入昵称", nicknameText.getText().toString().trim(), TYPE_NICKNAME);
                break;
            case R.id.ll_personal_profile_sex:
                showSexPopup(v);
                break;
            case R.id.ll_personal_profile_birth:
                showBirthPicker();
                break;
            case R.id.ll_personal_profile_address:
                showEditDialog("请输入常居地", addressText.getText().toString().trim(), TYPE_ADDRESS);
                break;
            case R.id.ll_personal_profile_realname:
                showEditDialog("请输入真实姓名", realNameText.getText().toString().trim(), TYPE_REAL_NAME);
                break;
            case R.id.ll_personal_profile_email:
                showEditDialog("请输入邮箱", emailText.getText().toString().trim(), TYPE_EMAIL);
                break;
            case R.id.ll_personal_profile_phone:
                showEditDialog("请输入手机号码", phoneText.getText().toString().trim(), TYPE_PHONE);
                break;
            case R.id.ll_personal_profile_password:
                // Request code 9999 is matched in onActivityResult, which closes this screen too
                // when the password screen returns RESULT_OK.
                startActivityForResult(createIntent(ActivityModifyPassword.class), 9999);
                break;
            case R.id.btn_personal_profile_save:
                // Saving is only started from ProfileSaveConfirmListener, after the user confirms
                // this dialog.
                confirmDialog = new DefaultDialog(this, R.style.XDialog, "确定修改吗？", "",
                        new ProfileSaveConfirmListener(this), "取消", null);
                confirmDialog.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.g.a(ActivityPersonalProfile.class.getSimpleName());
        com.umeng.a.g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.b(ActivityPersonalProfile.class.getSimpleName());
        com.umeng.a.g.a(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
        // Any non-OK result, for the crop or the password screen, stops here and is logged as a
        // crop failure.
        if (resultCode != RESULT_OK) {
            logBuffer.append("裁剪失败" + timeFormat.format(new Date()) + "-\n");
            return;
        }
        switch (requestCode) {
            // The crop result carries the cropped bitmap in the "data" extra. If data is non-null
            // but has no extras, nothing changes and no toast is shown.
            case REQUEST_CROP:
                try {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Besides showing the bitmap, this marks the profile changed, so
                            // leaving without saving asks for confirmation.
                            avatarBitmap = extras.getParcelable("data");
                            BitmapDrawable drawable = new BitmapDrawable(avatarBitmap);
                            changed = true;
                            avatarImage.setImageDrawable(drawable);
                            // uploadAvatar later reads this same file from AppConstants.imageDir,
                            // so both names must stay in step.
                            BitmapUtils.saveAsPng(avatarBitmap, AppConstants.imageDir, "avatar_temp.png");
                            logBuffer.append("裁剪成功" + timeFormat.format(new Date()) + "-\n");
                        }
                    } else {
                        ToastUtil.showToast(this, getString(R.string.get_image_error));
                        logBuffer.append("裁剪失败，获取裁剪内容为空" + timeFormat.format(new Date()) + "-\n");
                    }
                    LogUtils.saveLogToFile(context, logBuffer.toString(), "image");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9999:
                finish();
                break;
        }
    }

    /**
     * 选择生日
     */
    private void showBirthPicker() {
        // Falls back to today's date when birth is missing, has no "-", or fails to parse.
        int y = year;
        int m = month;
        int d = day;
        if (birth != null && birth.contains("-")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                // parse(String) reads from the start and ignores trailing text, so "1990-05-12
                // 08:00:00" yields 1990-05-12.
                date = df.parse(birth);
                calendar.setTime(date);
                y = calendar.get(Calendar.YEAR);
                m = calendar.get(Calendar.MONTH);
                d = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        datePicker = new DatePickerDialog(this);
        datePicker.showDialog();
        // Calendar months are zero-based: for May, m is 4 when passed to the picker.
        datePicker.initDate(y, m, d,
                new PersonalProfileDateListener(this));
        datePicker.setConfirmListener(new ProfileBirthConfirmListener(this));
    }

    /**
     * <p>加载个人信息</p>
     *
     * @param reload 是否先从本地重新读取
     */
    private void loadProfile(boolean reload) {
        // Without reload, the fields keep any unsaved dialog edits; with reload, the preference
        // values replace them.
        if (reload) {
            nickName = PreferenceHelper.getString2(this, "nickName");
            gender = PreferenceHelper.getString2(this, "gender");
            userPhoto = PreferenceHelper.getString2(this, "userPhoto");
            birth = PreferenceHelper.getString2(this, "birth");
            address = PreferenceHelper.getString2(this, "address");
            realName = PreferenceHelper.getString2(this, "realName");
            email = PreferenceHelper.getString2(this, "email");
            tel = PreferenceHelper.getString2(this, "tel");
        }

        if (TextUtils.isEmpty(nickName)) {
            nicknameText.setText("未设置");
        } else {
            nicknameText.setText(nickName);
        }

        if ("S00".equals(gender)) {
            sexText.setText("男");
        } else if ("S01".equals(gender)) {
            sexText.setText("女");
        } else {
            sexText.setText("保密");
        }

        if (TextUtils.isEmpty(birth)) {
            birthText.setText("未设置");
        } else {
            // Only the date part is shown, e.g. "1990-05-12 00:00:00" displays as "1990-05-12".
            birthText.setText(birth.split(" ")[0]);
        }

        if (TextUtils.isEmpty(address)) {
            addressText.setText("未设置");
        } else {
            addressText.setText(address);
        }

        // A real name of "USER", in any letter case, is shown as not set.
        if (TextUtils.isEmpty(realName) || realName.equalsIgnoreCase("USER")) {
            realNameText.setText("未设置");
        } else {
            realNameText.setText(realName);
        }

        if (TextUtils.isEmpty(email)) {
            emailText.setText("未设置");
        } else {
            emailText.setText(email);
        }

        if (TextUtils.isEmpty(tel)) {
            phoneText.setText("未设置");
        } else {
            phoneText.setText(tel);
        }
    }

    private void showEditDialog(String title, String content, int type) {
        inputDialog = new EditTextDialog(this, title, "确定",
                new ProfileEditConfirmListener(this, type), "取消");
        inputDialog.setCanceledOnTouchOutside(false);
        inputDialog.setCancelable(false);
        inputDialog.showDialog();
        // Input rules per field: phone 11 characters with phone input, nickname and real name 15,
        // address 100 with a taller box; email gets email input but no length limit here.
        if (type == TYPE_PHONE) {
            inputDialog.setPhoneInput();
            inputDialog.setMaxLength(11);
        } else if (type == TYPE_EMAIL) {
            inputDialog.setEmailInput(true);
        } else if (type == TYPE_NICKNAME) {
            inputDialog.setMaxLength(15);
        } else if (type == TYPE_ADDRESS) {
            inputDialog.setMaxLength(100);
            ViewGroup.LayoutParams layoutParams = inputDialog.getEditText().getLayoutParams();
            // The height is changed in place on the existing layout params (200 pixels), with no
            // new params object assigned.
            layoutParams.height = 200;
        } else if (type == TYPE_REAL_NAME) {
            inputDialog.setMaxLength(15);
        }
        // Empty text and the not-set resource string are not prefilled, so the user starts with an
        // empty box instead of the placeholder.
        if (!TextUtils.isEmpty(content)
                && !content.equals(getString(R.string.personal_profile_content_not_set))) {
            inputDialog.setInputText(content);
        }
    }

    /**
     * <p>选择性别</p>
     *
     * @param v 布局
     */
    private void showSexPopup(View v) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_listview, null);
        final XPopupWindow pw = new XPopupWindow(popupView, 300, this, true);
        final String[] sex = {"男", "女"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.popup_window_listview_item, sex);
        ListView lV = (ListView) popupView.findViewById(R.id.pop_window_listview);
        lV.setAdapter(adapter);
        // Item clicks are handled by GenderItemClickListener, which receives the option array and
        // the popup.
        lV.setOnItemClickListener(new GenderItemClickListener(this, sex, pw));
        pw.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * <p>获取客户信息</p>
     */
    private void queryCustInfo(boolean showProgress) {
        CustInfoBodyBean body = new CustInfoBodyBean();
        // The customer code saved in preferences identifies whose profile is fetched.
        body.custCode = PreferenceHelper.getString2(this, "custCode");
        // visitSuccess parses this reply as CustInfoBean in its case 0 branch, and visitFinish
        // rereads preferences after it.
        httpVisit.sendRequestWithVnoCode("qryCustInfo", body, -1, 0, showProgress);
    }

    /**
     * <p>上传头像</p>
     */
    final void uploadAvatar() {
        try {
            // Without a new avatar, the upload step is skipped; userPhoto keeps its current value
            // and is resent unchanged.
            if (avatarBitmap != null) {
                String vnoCode = PreferenceHelper.getString2(context, "vnoCode");
                String custCode = PreferenceHelper.getString2(context, "custCode");
                File file = new File(AppConstants.imageDir + "avatar_temp.png");
                UploadPicturesBodyBean body =
                        httpVisit.createUploadPicturesBody("img", custCode, vnoCode);
                // The upload reply arrives in visitSuccess as request code -3. That branch stores
                // the returned URL in userPhoto and only then calls saveProfile.
                httpVisit.uploadPictures(body, file);
            } else {
                saveProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "头像上传失败，请稍候重试");
        }
    }

    /**
     * <p>保存个人资料</p>
     */
    private void saveProfile() {
        // Email is checked only when it is non-empty and not the literal placeholder text; a bad
        // address shows a toast and sends nothing.
        if (!TextUtils.isEmpty(email) && !"未设置".equals(email) && !CommonUtils.isEmail(email)) {
            ToastUtil.showToast(context, "请输入正确的邮箱");
            return;
        }
        String custCode = PreferenceHelper.getString2(context, "custCode");
        UpdateCustBodyBean updateCustBody = new UpdateCustBodyBean();
        // Every field is sent on each save, whether edited or not, so the server receives the
        // whole in-memory profile.
        updateCustBody.custCode = custCode;
        updateCustBody.custName = realName;
        updateCustBody.custSex = gender;
        updateCustBody.address = address;
        updateCustBody.birthday = birth;
        updateCustBody.nickname = nickName;
        updateCustBody.userPhoto = userPhoto;
        updateCustBody.mobilePhone = tel;
        updateCustBody.mailAddr = email;
        // The reply comes back as request code 1, which on success clears changed and refetches
        // the profile.
        httpVisit.sendRequestWithVnoCode("updateCust", updateCustBody, R.string.being_modify, 1);
    }

    public boolean isChanged() {
        // Each non-null in-memory field is compared with its stored preference; a null field is
        // skipped. For example, nickName "Bob" against a stored "Ann" sets changed. The flag is
        // never reset here, so an earlier crop keeps the result true.
        if (nickName != null && !nickName.equals(PreferenceHelper.getString2(this, "nickName"))) {
            changed = true;
        }
        if (gender != null && !gender.equals(PreferenceHelper.getString2(this, "gender"))) {
            changed = true;
        }
        if (birth != null && !birth.equals(PreferenceHelper.getString2(this, "birth"))) {
            changed = true;
        }
        if (address != null && !address.equals(PreferenceHelper.getString2(this, "address"))) {
            changed = true;
        }
        if (realName != null && !realName.equals(PreferenceHelper.getString2(this, "realName"))) {
            changed = true;
        }
        if (email != null && !email.equals(PreferenceHelper.getString2(this, "email"))) {
            changed = true;
        }
        if (tel != null && !tel.equals(PreferenceHelper.getString2(this, "tel"))) {
            changed = true;
        }
        return changed;
    }

    @Override
    public void onBackPressed() {
        if (isChanged()) {
            confirmDialog = new DefaultDialog(this, R.style.XDialog, "你有未保存信息，确定要退出吗？",
                    "", new ProfileBackKeyDiscardListener(this), "取消", null);
            confirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void visitSuccess(String json, int... requestCode) {
        try {
            // Request codes: -3 avatar upload, 1 profile update, 0 profile query; retflag "0"
            // means success in every reply.
            switch (requestCode[0]) {
                case -3:
                    ImageBean imageBean = JsonUtils.fromJson(json, ImageBean.class);
                    if ("0".equals(imageBean.head.retflag)) {
                        userPhoto = imageBean.body.url;
                        saveProfile();
                    } else {
                        ToastUtil.showToast(this, imageBean.head.reason);
                    }
                    break;
                case 1:
                    HeadBean headBean = JsonUtils.fromJson(json, HeadBean.class);
                    if ("0".equals(headBean.head.retflag)) {
                        // Refetches without a progress indicator so preferences match what the
                        // server now stores.
                        queryCustInfo(false);
                        changed = false;
                        ToastUtil.showToast(context, "保存成功");
                    } else {
                        ToastUtil.showToast(this, headBean.head.reason);
                    }
                    break;
                case 0:
                    CustInfoBean custInfoBean = JsonUtils.fromJson(json, CustInfoBean.class);
                    if ("0".equals(custInfoBean.head.retflag)) {
                        //更新到本地
                        PreferenceHelper.putString(context, "nickName", custInfoBean.body.nickname);
                        PreferenceHelper.putString(context, "birth", custInfoBean.body.birthday);
                        String url = custInfoBean.body.userphoto;
                        // A relative photo path gets the fixed server base prepended, e.g.
                        // "/img/a.png" becomes base + "/img/a.png"; absolute http or https URLs
                        // and empty values are stored as they are.
                        if (!TextUtils.isEmpty(url) && !url.startsWith("http://")
                                && !url.startsWith("https://")) {
                            url = "http://203.0.113.10:9191" + custInfoBean.body.userphoto;
                        }
                        PreferenceHelper.putString(context, "userPhoto", url);
                        PreferenceHelper.putString(context, "gender", custInfoBean.body.custsex);
                        PreferenceHelper.putString(context, "address", custInfoBean.body.address);
                        PreferenceHelper.putString(context, "realName", custInfoBean.body.custname);
                        PreferenceHelper.putString(context, "email", custInfoBean.body.mailaddr);
                        PreferenceHelper.putString(context, "tel", custInfoBean.body.mobilephone);
                        // Redraws from the preferences just written, which also replaces any
                        // in-memory edits.
                        loadProfile(true);
                    } else {
                        ToastUtil.showToast(this, custInfoBean.head.reason);
                    }
                    break;
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void visitFinish(int... requestCode) {
        // After a profile query the screen is redrawn from preferences; after other requests the
        // current in-memory values are redrawn, so unsaved edits are kept.
        loadProfile(requestCode.length > 0 && requestCode[0] == 0);
    }
}
