/*
 * Exercises the my tab and the account screens reached from it: login, registration, device
 * rebinding, password recovery and change, profile, messages, logout, feedback, the update check
 * and the remote-logout push. Each test taps views and then checks the toasts, dialogs and started
 * activities that follow. Server replies come back asynchronously, so most checks go through
 * await, while tap idles the main looper for 200 ms after each click. Private helpers wrap the
 * repeated steps, and the After hook cancels the shared HTTP client's requests so a late reply
 * can't land in the next test.
 */
package com.evmelio.android.wowifi.ui.my;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityRegister;
import com.evmelio.android.wowifi.ui.my.message.fragment.FragmentMsgList;
import com.evmelio.android.wowifi.ui.my.setting.ActivitySetting;
import com.evmelio.android.wowifi.util.AppConstants;
import com.evmelio.android.wowifi.util.DeviceUuid;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.xiaomi.MiMessageReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "my" tab and its account screens, each opened as the app opens it and used as a user does, against the
 * server stand-in. Codes sent by SMS are read from the stand-in's SMS log.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAreaTest {

    /**
     * device() gives the Application whose preferences the helpers read and write.
     */
    private final Application app = device();

    @After
    public void cancelRequests() {
        // Passing true also interrupts calls that are already running. A reply still in flight
        // therefore can't toast or start a screen while the next test runs.
        HttpUtil.getClient().cancelAllRequests(true);
    }

    @Test
    public void loggedOutTheTabLeadsToLoginAndItsOtherScreensAndSettingsClearTheCache() throws Exception {
        // With no custCode stored, the tab shows its login prompt. The user row starts login
        // directly, while the data row first asks through the login dialog.
        Activity a = tab();
        assertTrue(texts(a).contains("点击登录"));
        tap(a, R.id.personal_ll_center_user);
        assertEquals("ActivityLogin", next(a));
        tap(a, R.id.personal_center_data);
        press("去登录");
        assertEquals("ActivityLogin", next(a));
        tap(a, R.id.personal_center_common_problem);
        assertEquals("常见问题", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        assertTrue(texts(open(a, R.id.personal_center_common_share)).contains("分享给好友"));
        Activity s = open(a, R.id.personal_center_setting);
        assertTrue(texts(open(s, R.id.ll_setting_about)).startsWith("关于我们"));
        // A seeded login history gives clear-cache something to remove. Afterwards getStringSet2
        // returns null for that key.
        PreferenceHelper.putStringSet(app, "user_history", Collections.singleton("13800138000"));
        tap(s, R.id.ll_setting_clear_cache);
        press("确定");
        said("缓存清除成功");
        assertEquals(null, PreferenceHelper.getStringSet2(app, "user_history"));
        // Opened from settings without a login, the password row shows a dialog mentioning login
        // rather than starting a screen.
        tap(s, R.id.ll_personal_profile_password);
        assertTrue(dialog().contains("登录"));
        tap(s, R.id.btn_setting_logout);
        assertEquals("ActivityLogin", next(s));
    }

    @Test
    public void chargeNeedsFactoryWifi() throws Exception {
        // With vnoCode APP, the charge row answers with the factory Wi-Fi dialog rather than a
        // payment screen.
        Activity a = tab("custCode", "C1", "vnoCode", "APP");
        tap(a, R.id.personal_ll_center_charge);
        assertTrue(dialog().contains("请先连接工厂Wi-Fi后，再进行缴费"));
    }

    @Test
    public void loginChecksTheInputAndShowsTheServersReasonOrKeepsTheAccount() throws Exception {
        // Each row holds a phone, a password and the expected toast. The first three are input
        // errors, and the last two need the server's answer: a number nobody registered, then USER
        // with a wrong password.
        String[][] refused = {{"", "", "手机号码不能为空"}, {"12800138000", "", "请输入正确的手机号码"},
            {"13800138000", "", "密码不能为空"}, {freshPhone(), "abc123", "账号不存在"}, {USER, "abc123", "密码错误"}};
        for (String[] t : refused) {
            login(t[0], t[1]);
            // await polls because refusals from the server only toast after the request returns.
            // login resets the toast log first, so an earlier toast can't match.
            await(() -> t[2].equals(TestSupport.toast()));
        }
        BaseActivity a = login(USER, USER_PASSWORD);
        await(a::isFinishing);
        said("登录成功");
        // A good login stores the account's fields and adds the phone to the user_history set, all
        // compared here as one joined string.
        assertEquals("13800000000 V01 城东工厂WiFi 体验用户 [13800000000]", pref("custCode") + " " + pref("vnoCode") + " "
                + pref("vnoName") + " " + pref("nickName") + " " + PreferenceHelper.getStringSet2(app, "user_history"));
        // The value of custId comes from the server, so only its presence is checked.
        assertFalse(pref("custId").isEmpty());
    }

    @Test
    public void registerSendsACodeToAFreeNumberAndRefusesAWrongOrStaleCodeAndThenTheTakenNumber() throws Exception {
        // The empty phone keeps this login from succeeding. The screen only serves as the parent
        // that starts registration for a result.
        BaseActivity login = login("", "x");
        tap(login, R.id.personal_module_login_link_register);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        BaseActivity a = (BaseActivity) TestSupport.open(started.intent);
        // freshPhone gives a number not yet registered, so the server accepts the code request for
        // it.
        String phone = freshPhone();
        type(a, R.id.personal_module_register_id_input, phone);
        String stale = askCode(a, R.id.personal_module_register_get_vcode, phone);
        // Idling the main looper for 61 seconds moves time past the point where the first code
        // counts as stale, before a second code is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String code = askCode(a, R.id.personal_module_register_get_vcode, phone);
        // The protocol link opens a page whose WebView loads the protocol from the app's assets.
        WebView protocol = open(a, R.id.protocol_txt).findViewById(R.id.protocol_content);
        assertEquals("file:///android_asset/protocol.html", shadowOf(protocol).getLastLoadedUrl());

        // Three submissions in order: the stale code, then a wrong code, then the real one. The
        // wrong code is 000000 unless the real code is 000000, in which case 000001 is used, so it
        // always differs.
        for (String[] t : new String[][] {{stale, "验证码已失效，请重新获取"}, {code.equals("000000") ? "000001" : "000000",
            "验证码不正确，请输入正确的验证码"}, {code, "注册成功"}}) {
            fillRegistration(a, t[0], "abc123");
            await(() -> t[1].equals(TestSupport.toast()));
        }
        assertEquals("ActivityLogin", next(a));
        // Delivering the register screen's result code back to the login screen makes login
        // finish.
        shadowOf(login).receiveResult(started.intent, shadowOf(a).getResultCode(), null);
        assertTrue(login.isFinishing());

        // A new register screen that asks a code for the number just registered is refused with
        // the account-exists toast.
        Activity again = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(again, R.id.personal_module_register_id_input, phone);
        tap(again, R.id.personal_module_register_get_vcode);
        toast("账号已存在");
    }

    @Test
    public void registerWantsACodeAskedForThisNumberAndTheProtocolAccepted() throws Exception {
        Activity a = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(a, R.id.personal_module_register_id_input, "13800138001");
        tap(a, R.id.personal_module_register_confirm_button);
        // With only the phone filled in, the empty code field is the first thing refused.
        said("验证码不能为空");
        type(a, R.id.personal_module_register_vcode_input, "1234");
        type(a, R.id.personal_module_register_password_input, "abc123");
        type(a, R.id.personal_module_register_password_input_again, "abc123");
        tap(a, R.id.personal_module_register_confirm_button);
        said("验证码不正确，请输入正确的验证码");
        // Once regPhone is set to the typed number and protocol_check has been tapped, the refusal
        // moves from the code to the user protocol.
        PreferenceHelper.putString(app, "regPhone", "13800138001");
        tap(a, R.id.protocol_check);
        tap(a, R.id.personal_module_register_confirm_button);
        said("请先阅读并同意用户协议");
    }

    @Test
    public void anAccountBoundToAnotherDeviceIsReboundWithACodeAndThenLogsIn() throws Exception {
        // register gives back the number of a new account created with this password.
        String phone = register("abc123");
        await(login(phone, "abc123")::isFinishing);
        // Changing ANDROID_ID and clearing the stored UUID gives the device a new identity. The
        // account is now bound to a different device, and the next login offers to rebind it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        DeviceUuid.clearUuid(app);

        BaseActivity a = login(phone, "abc123");
        await(() -> dialog().contains("重新绑定"));
        press("重新绑定");
        BaseActivity b = (BaseActivity) TestSupport.open(shadowOf(a).getNextStartedActivity());
        // The rebind screen shows the phone under its heading, and the SMS code typed here
        // authorises binding this device.
        assertTrue(texts(b).startsWith("绑定设备号\n" + phone + "\n"));
        type(b, R.id.register_authid_vcode, askCode(b, R.id.register_authid_btn_get_vcode, phone));
        tap(b, R.id.register_authid_btn_submit);
        // The server reports the number of unbinds left before the binding is confirmed.
        await(() -> dialog().contains("你的解绑次数还有2次"));
        press("确定");
        said("设备绑定成功");
        assertEquals("ActivityLogin", next(b));
        await(login(phone, "abc123")::isFinishing);
        said("登录成功");
    }

    @Test
    public void aForgottenOrChangedPasswordIsReplacedByTheNewOne() throws Exception {
        String phone = register("abc123");
        // The find-password link sits on the login screen, and the empty login only serves to
        // reach it.
        BaseActivity f = open(login("", "x"), R.id.personal_module_login_link_find_password);
        // An unregistered number is refused when it asks for a code, so no SMS is logged for it.
        type(f, R.id.forget_password_id_input, freshPhone());
        tap(f, R.id.forget_password_get_vcode);
        toast("账号不存在");
        type(f, R.id.forget_password_id_input, phone);
        type(f, R.id.forget_password_vcode_input, askCode(f, R.id.forget_password_get_vcode, phone));
        type(f, R.id.forget_password_password_input, "new456");
        tap(f, R.id.forget_password_button);
        // With the repeat field still empty, the screen refuses before anything is sent.
        said("再次输入密码为空");
        type(f, R.id.forget_password_password_input_again, "new456");
        tap(f, R.id.forget_password_button);
        await(f::isFinishing);
        said("修改成功，请登录");
        // After the reset, the old password is refused and the new one logs in.
        login(phone, "abc123");
        toast("密码错误");
        await(login(phone, "new456")::isFinishing);

        BaseActivity m = open(Robolectric.buildActivity(ActivitySetting.class).setup().get(), R.id.ll_personal_profile_password);
        // Each step is the old password, the new one, the repeat and the expected toast. In order
        // they are an empty old password, a new password too short for the 6-20 rule, a mismatched
        // repeat, and a well-formed change with the wrong old password that only the server can
        // refuse.
        String[][] steps = {{"", "abc123", "ab", "请输入原始密码"}, {"x", "ab", "ab", "请输入由6-20位字母、数字、@、_、.组成的新密码"},
            {"x", "abc123", "ab", "两次输入的密码不一致"}, {"abc123", "pw7890", "pw7890", "原密码错误，请重新输入！"}};
        for (String[] t : steps) {
            typePasswords(m, t);
            await(() -> t[3].equals(TestSupport.toast()));
        }
        typePasswords(m, new String[] {"new456", "pw7890", "pw7890"});
        // A successful change clears custCode, returns RESULT_OK and starts login. The previous
        // password then fails.
        await(() -> "ActivityLogin".equals(next(m)));
        assertEquals("", pref("custCode"));
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        login(phone, "new456");
        toast("密码错误");
        await(login(phone, "pw7890")::isFinishing);
    }

    @Test
    public void theProfileShowsWhatTheServerStoredWithTheUploadedAvatar() throws Exception {
        String phone = register("abc123");
        await(login(phone, "abc123")::isFinishing);
        BaseActivity a = open(tab(), R.id.personal_center_data);
        // The profile fills in from the server after it opens, and a new account shows its
        // nickname as unset.
        await(() -> texts(a).contains("昵称\n未设置\n"));
        // N#1 draws the special-character toast, while Bob is accepted without one. That is why
        // the special-character toast is still the latest one afterwards.
        for (String nick : new String[] {"N#1", "Bob"}) {
            tap(a, R.id.ll_personal_profile_nickname);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.x_edittext_dialog_edittext)).setText(nick);
            press("确定");
        }
        said("输入的内容不能含有特殊符号");
        tap(a, R.id.ll_personal_profile_birth);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pickAvatar(a);
        tap(a, R.id.btn_personal_profile_save);
        press("确定");
        toast("保存成功");

        // Clearing the stored nickname means the reopened profile can only show Bob if it came
        // from the server.
        PreferenceHelper.putString(app, "nickName", "");
        BaseActivity again = open(tab(), R.id.personal_center_data);
        await(() -> texts(again).contains("昵称\nBob\n"));
        String photo = pref("userPhoto");
        assertTrue(photo, photo.startsWith("http://203.0.113.10:9191/upload/app/wowifi/" + phone + "/"));
        // The cropped avatar is written to avatar_temp.png before upload. The image loader's
        // disk-cache copy of the returned URL must match it byte for byte, so the server stored
        // and served exactly what was sent.
        byte[] sent = Files.readAllBytes(new File(AppConstants.imageDir + "avatar_temp.png").toPath());
        await(() -> ImageLoader.getInstance().getDiskCache().get(photo).exists());
        assertArrayEquals(sent, Files.readAllBytes(ImageLoader.getInstance().getDiskCache().get(photo).toPath()));
    }

    @Test
    public void messagesAreListedByTabAndAnOpenedOneIsShownReadAfterwards() throws Exception {
        // Logged out, the message list shows its empty text and the server-busy toast.
        Activity out = open(tab(), R.id.ibtn_news);
        await(() -> texts(out).contains("暂无消息，点击刷新"));
        toast("服务器繁忙，请稍后再试");

        String phone = register("abc123");
        await(login(phone, "abc123")::isFinishing);
        Activity a = open(tab(), R.id.ibtn_news);
        tap(a, R.id.ll_message_item_system);
        // Tapping the system entry moves the pager to its third page, index 2.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_message_viewpager)).getCurrentItem());
        ListView list = systemList(a);
        // The system list holds the account's two messages, each shown as a title line and a date
        // line.
        await(() -> rows(list).equals("系统升级通知\n2026-12-01\n新版本发布\n2026-12-10\n"));
        assertTrue(texts(a).contains("暂无消息，点击刷新"));
        // At this point the status image of the message at position 2 is enabled, marking it as
        // not yet read.
        assertTrue(list.getAdapter().getView(2, null, list).findViewById(R.id.img_message_list_item_status).isEnabled());

        list.performItemClick(null, 2, 2);
        Activity detail = TestSupport.open(shadowOf(a).getNextStartedActivity());
        await(() -> texts(detail).contains("我的WiFi新版本已发布，欢迎在设置中检查更新。"));
        // Resuming the list's activity refreshes it. The status image of the opened message turns
        // off, while the other message's image stays on.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        await(() -> !list.getAdapter().getView(2, null, list).findViewById(R.id.img_message_list_item_status).isEnabled());
        assertTrue(list.getAdapter().getView(1, null, list).findViewById(R.id.img_message_list_item_status).isEnabled());
    }

    @Test
    public void logoutAsksFirstAndClearsTheLoginOnceTheServerAgrees() throws Exception {
        // USER logs in against the server so that the server can agree to the logout.
        await(login(USER, USER_PASSWORD)::isFinishing);
        BaseActivity s = open(tab(), R.id.personal_center_setting);
        tap(s, R.id.btn_setting_logout);
        assertTrue(dialog().contains("确定注销吗？"));
        press("确定");
        await(s::isFinishing);
        said("注销成功");
        assertEquals("", pref("custCode"));

        // For a custCode the server doesn't know, the logout still clears it, but the screen
        // starts the main tab instead of only finishing.
        PreferenceHelper.putString(app, "custCode", freshPhone());
        BaseActivity t = (BaseActivity) Robolectric.buildActivity(ActivitySetting.class).setup().get();
        tap(t, R.id.btn_setting_logout);
        press("确定");
        await(() -> "ActivityMainTab".equals(next(t)));
        assertEquals("", pref("custCode"));
    }

    @Test
    public void feedbackNeedsTextAndClosesOnceSent() throws Exception {
        BaseActivity a = open(Robolectric.buildActivity(ActivitySetting.class).setup().get(), R.id.ll_setting_feedback);
        // An empty text is refused at once. After typing, the submission closes the screen once
        // the server answers.
        tap(a, R.id.personal_module_feedback_submit);
        said("反馈信息不能为空");
        type(a, R.id.personal_module_feedback_text, "很好用");
        tap(a, R.id.personal_module_feedback_submit);
        await(a::isFinishing);
        said("提交成功");
    }

    @Test
    public void theUpdateCheckOffersTheNewerVersionAndDownloadsItOrSaysItIsUpToDate() throws Exception {
        Activity s = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        tap(s, R.id.ll_setting_update);
        // The server offers a newer version, and its release notes appear in the dialog.
        await(() -> dialog().contains("认证更快更稳定"));
        press("立即更新");
        File apk = new File(AppConstants.fileDir, "wowifi_v3.5.3.apk");
        // The download is done once a further activity has been started, and only then are the
        // saved file's bytes compared.
        await(() -> shadowOf(s).getNextStartedActivity() != null);
        assertEquals("wowifi release 3.5.3 (stand-in package)", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Raising the installed versionCode makes the same check report that the app is up to
        // date.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 381;
        tap(s, R.id.ll_setting_update);
        toast("当前已是最新版本");
    }

    @Test
    public void anotherDevicesLoginLogsThisOneOutAndOffersToLogInAgain() throws Exception {
        Activity a = tab("custCode", "C1");
        Message push = Message.obtain();
        push.what = MiMessageReceiver.MSG_WOWIFI_ARRIVED;
        push.setData(new Bundle());
        push.getData().putString("pushType", "1");
        // The push message is built with pushType 1 and handed straight to the receiver's handler
        // on the test thread.
        new MiMessageReceiver.PushHandler(app).handleMessage(push);
        // The tab falls back to its login prompt, and the logout notice dialog shows.
        assertTrue(texts(a).contains("点击登录"));
        assertTrue(dialog().startsWith("下线通知\n有设备正在登录您的WiFi账号"));
        press("重新登录");
        Intent again = shadowOf(app).getNextStartedActivity();
        // Logging in again reopens the main tab with current 4, and that tab's next screen is
        // login.
        assertEquals(4, again.getIntExtra("current", 0));
        assertEquals("ActivityLogin", next(TestSupport.open(again)));
    }

    private static void fillRegistration(Activity a, String code, String password) throws InterruptedException {
        type(a, R.id.personal_module_register_vcode_input, code);
        type(a, R.id.personal_module_register_password_input, password);
        type(a, R.id.personal_module_register_password_input_again, password);
        // The box is tapped only when unticked, because each tap toggles it. A second tap would
        // untick it, and the submission would then be refused for the protocol instead of the
        // code.
        if (!((android.widget.CheckBox) a.findViewById(R.id.protocol_check)).isChecked()) tap(a, R.id.protocol_check);
        tap(a, R.id.personal_module_register_confirm_button);
    }

    /** Taps the screen's get-code button and reads the code that the SMS brought. */
    private static String askCode(Activity a, int button, String phone) throws Exception {
        // Clearing the toast log lets the wait below match this request's toast rather than one
        // left from an earlier request.
        ShadowToast.reset();
        tap(a, button);
        toast("短信获取成功，请稍候...");
        // smsCode reads the code logged for the phone, and the toast wait above makes sure the
        // request was accepted before it is read.
        return smsCode(phone);
    }

    /** Picks an image from the gallery and crops it, as the avatar row leads a user to do. */
    private static void pickAvatar(BaseActivity a) throws Exception {
        // The picked file's content is never checked; the avatar comes from the crop step.
        File picked = File.createTempFile("photo", ".jpg");
        tap(a, R.id.ll_personal_profile_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The gallery result leads the screen to start the camera crop action, which is read next.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries a 150 by 150 solid-colour bitmap in the data extra, and this
        // bitmap is what gets saved and uploaded.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF3366CC);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    private static ListView systemList(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Every fragment of the screen is cast to FragmentMsgList. The one whose type is
            // System holds the list wanted.
            if ("System".equals(((FragmentMsgList) f).getType())) return f.getView().findViewById(R.id.message_center_listview);
        }
        throw new AssertionError("no system list");
    }

    private static void typePasswords(Activity a, String[] t) throws InterruptedException {
        ShadowToast.reset();
        // Per the steps above, t[0] is checked as the original password and t[1], t[2] as the new
        // one and its repeat.
        type(a, R.id.new_password, t[0]);
        type(a, R.id.personal_module_find_password, t[1]);
        type(a, R.id.personal_module_find_password_again, t[2]);
        tap(a, R.id.find_password_button);
    }

    private Activity tab(String... prefs) {
        // Preferences come as key and value pairs, and an odd count throws on the missing value.
        // Every tab built here opens with current 4.
        for (int i = 0; i < prefs.length; i += 2) PreferenceHelper.putString(app, prefs[i], prefs[i + 1]);
        return Robolectric.buildActivity(ActivityMainTab.class, new Intent().putExtra("current", 4)).setup().get();
    }

    private BaseActivity login(String phone, String password) throws Exception {
        // Resetting the toast log lets each caller await the toast of this login alone.
        ShadowToast.reset();
        BaseActivity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(a, R.id.personal_module_login_id_input, phone);
        type(a, R.id.personal_module_login_password_input, password);
        tap(a, R.id.login_button);
        return a;
    }

    private String pref(String key) {
        return PreferenceHelper.getString(app, key);
    }

    /**
     * Taps the row and opens whatever it started. A ClassCastException is thrown if that screen
     * isn't a BaseActivity.
     */
    private static BaseActivity open(Activity from, int row) throws Exception {
        tap(from, row);
        return (BaseActivity) TestSupport.open(shadowOf(from).getNextStartedActivity());
    }

    private static void tap(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        idle(200);
    }

    private static String next(Activity a) {
        Intent n = shadowOf(a).getNextStartedActivity();
        // Drops everything up to the last dot to give the simple class name, or null when nothing
        // was started. Each call consumes one started intent.
        return n == null ? null : n.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static void said(String toast) {
        // Compares the latest toast at once with no waiting, so it is used only where the toast is
        // already shown.
        assertEquals(toast, TestSupport.toast());
    }

    private static void toast(String text) throws InterruptedException {
        // Waits until this text has appeared in any toast since the last reset, not only the
        // latest one.
        await(() -> ShadowToast.showedToast(text));
    }
}
