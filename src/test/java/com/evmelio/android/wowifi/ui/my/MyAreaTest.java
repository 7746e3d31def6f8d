package com.evmelio.android.wowifi.ui.my;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.my.bean.MessageListBean;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityRegister;
import com.evmelio.android.wowifi.ui.my.message.activity.ActivityMessageDetailed;
import com.evmelio.android.wowifi.ui.my.setting.ActivitySetting;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XPasswordLayout;
import com.evmelio.android.wowifi.xiaomi.MiMessageReceiver;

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
 * The "my" tab and its screens, each opened as the app opens it and used as a user does. Requests fail here (no
 * server): the tests wait for that, and hand the screens server replies the way BaseHttpVisit does.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAreaTest {

    private static final String OK = "{'head':{'retflag':'0'}}";
    private final Application app = device();

    @After
    public void cancelRequests() {
        HttpUtil.getClient().cancelAllRequests(true);
    }

    @Test
    public void loggedOutTheTabLeadsToLoginAndItsOtherScreensAndSettingsClearTheCache() throws Exception {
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
        PreferenceHelper.putStringSet(app, "user_history", Collections.singleton("13800138000"));
        tap(s, R.id.ll_setting_clear_cache);
        press("确定");
        said("缓存清除成功");
        assertEquals(null, PreferenceHelper.getStringSet2(app, "user_history"));
        tap(s, R.id.ll_personal_profile_password);
        assertTrue(dialog().contains("登录"));
        tap(s, R.id.btn_setting_logout);
        assertEquals("ActivityLogin", next(s));
    }

    @Test
    public void chargeNeedsFactoryWifiElseFollowsTheOperatorsMode() throws Exception {
        Activity a = tab("custCode", "C1", "vnoCode", "APP");
        tap(a, R.id.personal_ll_center_charge);
        assertTrue(dialog().contains("请先连接工厂Wi-Fi后，再进行缴费"));
        press("取消");
        PreferenceHelper.putString(app, "vnoCode", "V1");
        tap(a, R.id.personal_ll_center_charge);
        toast(NO_NET);
        FragmentMy my = (FragmentMy) ((ActivityMainTab) a).getSupportFragmentManager().findFragmentById(R.id.real_tabcontent);
        reply(my, 0, "{'head':{'retflag':'0'},'body':{'BusinessMode':'B06'}}");
        assertTrue(shadowOf(a).getNextStartedActivity().hasExtra("qryVnoInfoBean"));
        reply(my, 0, "{'head':{'retflag':'0'},'body':{'BusinessMode':'B01'}}");
        assertEquals("MainActivity", next(a));
        reply(my, 0, "{'head':{'retflag':'E1','reason':''}}");
        said("获取WIFI套餐异常,请重试");
    }

    @Test
    public void loginChecksTheInputThenSendsTheRequest() throws Exception {
        login("", "");
        said("手机号码不能为空");
        login("12800138000", "");
        said("请输入正确的手机号码");
        login("13800138000", "");
        said("密码不能为空");
        login("13800138000", "abc123");
        toast(NO_NET);
        assertTrue(dialog().contains("正在登录"));
    }

    @Test
    public void loginRepliesKeepTheAccountOrLeadToRebindingTheDevice() throws Exception {
        BaseActivity a = login("13800138000", "abc123");
        reply(a, 0, "{'head':{'retflag':'WBOSS-00-0033','reason':'r'}}");
        press("重新绑定");
        Intent rebind = shadowOf(a).getNextStartedActivity();
        reply(a, 0, "{'head':{'retflag':'0','reason':'ok'},'body':{'custCode':'C1','userPhoto':'/u.png'}}");
        said("登录成功");
        assertTrue(a.isFinishing());
        assertEquals("C1 http://203.0.113.10:9191/u.png [13800138000]", pref("custCode") + " " + pref("userPhoto") + " "
                + PreferenceHelper.getStringSet2(app, "user_history"));

        BaseActivity b = (BaseActivity) TestSupport.open(rebind);
        assertTrue(texts(b).startsWith("绑定设备号\n13800138000\n"));
        type(b, R.id.register_authid_vcode, "1234");
        tap(b, R.id.register_authid_btn_submit);
        toast(NO_NET);
        reply(b, 0, "{'head':{'retflag':'0'},'body':{'unBindCount':'2'}}");
        assertTrue(dialog().contains("你的解绑次数还有2次"));
        press("确定");
        said("设备绑定成功");
        assertEquals("ActivityLogin", next(b));
    }

    @Test
    public void registerAsksForACodeAndAnAcceptedRegistrationClosesBothScreens() throws Exception {
        BaseActivity login = login("", "x");
        tap(login, R.id.personal_module_login_link_register);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        BaseActivity a = (BaseActivity) TestSupport.open(started.intent);
        type(a, R.id.personal_module_register_id_input, "13800138001");
        tap(a, R.id.personal_module_register_get_vcode);
        toast(NO_NET);
        reply(a, -2, "{'head':{'retflag':'WBOSS-00-0021'}}");
        await(() -> dialog().contains("正在发送验证码"));
        reply(a, -1, OK);
        idle(1000);
        assertTrue(texts(a).contains("秒后重新获取"));
        WebView protocol = open(a, R.id.protocol_txt).findViewById(R.id.protocol_content);
        assertEquals("file:///android_asset/protocol.html", shadowOf(protocol).getLastLoadedUrl());

        reply(a, 0, OK);
        said("注册成功");
        assertEquals("ActivityLogin", next(a));
        shadowOf(login).receiveResult(started.intent, shadowOf(a).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWantsACodeAskedForThisNumberAndTheProtocolAccepted() throws Exception {
        Activity a = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(a, R.id.personal_module_register_id_input, "13800138001");
        tap(a, R.id.personal_module_register_confirm_button);
        said("验证码不能为空");
        type(a, R.id.personal_module_register_vcode_input, "1234");
        type(a, R.id.personal_module_register_password_input, "abc123");
        type(a, R.id.personal_module_register_password_input_again, "abc123");
        tap(a, R.id.personal_module_register_confirm_button);
        said("验证码不正确，请输入正确的验证码");
        PreferenceHelper.putString(app, "regPhone", "13800138001");
        tap(a, R.id.protocol_check);
        tap(a, R.id.personal_module_register_confirm_button);
        said("请先阅读并同意用户协议");
    }

    @Test
    public void forgotPasswordSendsACodeAndSetsTheNewPassword() throws Exception {
        BaseActivity a = open(login("", "x"), R.id.personal_module_login_link_find_password);
        type(a, R.id.forget_password_id_input, "13800138001");
        tap(a, R.id.forget_password_get_vcode);
        toast(NO_NET);
        assertTrue(dialog().contains("正在发送验证码"));
        type(a, R.id.forget_password_vcode_input, "1234");
        type(a, R.id.forget_password_password_input, "abc123");
        tap(a, R.id.forget_password_button);
        said("再次输入密码为空");
        reply(a, 0, OK);
        said("修改成功，请登录");
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLoggedInTabOpensTheProfileWhichShowsSavedOrServerDataAndSavesCheckedEdits() throws Exception {
        Activity t = tab("custCode", "C1", "loginAccount", "13800138000", "nickName", "Nick");
        assertTrue(texts(t).contains("Nick\n13800138000"));
        BaseActivity a = open(t, R.id.personal_center_data);
        toast(NO_NET);
        assertTrue(texts(a).contains("昵称\nNick\n"));
        tap(a, R.id.ll_personal_profile_birth);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        reply(a, 0, "{'head':{'retflag':'0'},'body':{'nickname':'Ann','custsex':'S01','birthday':'1990-05-12 00:00:00','custname':'USER'}}");
        assertTrue(texts(a).contains("昵称\nAnn\n性别\n女\n生日\n1990-05-12\n常居地\n未设置\n真实姓名\n未设置\n"));
        for (String nick : new String[] {"N#1", "Bob"}) {
            tap(a, R.id.ll_personal_profile_nickname);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.x_edittext_dialog_edittext)).setText(nick);
            press("确定");
        }
        said("输入的内容不能含有特殊符号");
        assertTrue(texts(a).contains("昵称\nBob\n"));
        tap(a, R.id.btn_personal_profile_save);
        press("确定");
        await(() -> dialog().contains("正在提交修改"));
        reply(a, 1, OK);
        said("保存成功");
    }

    @Test
    public void messagesAreListedByTabAndAFailedListOrDetailSaysSo() throws Exception {
        Activity a = open(tab(), R.id.ibtn_news);
        await(() -> texts(a).contains("暂无消息，点击刷新"));
        toast("服务器繁忙，请稍后再试");
        tap(a, R.id.ll_message_item_system);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_message_viewpager)).getCurrentItem());
        assertFalse(a.findViewById(R.id.ll_message_item_system).isEnabled());

        MessageListBean item = new MessageListBean();
        item.name = "停网通知";
        item.createdon = "2020-01-01 10:00:00";
        Activity detail = TestSupport.open(new Intent(app, ActivityMessageDetailed.class).putExtra("MessageListBean", item));
        assertTrue(texts(detail).contains("停网通知\n2020-01-01 10:00:00"));
        await(detail::isFinishing);
    }

    @Test
    public void logoutAsksFirstAndClearsTheLoginOnlyWhenTheServerAgrees() throws Exception {
        BaseActivity s = open(tab("custCode", "C1"), R.id.personal_center_setting);
        tap(s, R.id.btn_setting_logout);
        assertTrue(dialog().contains("确定注销吗？"));
        press("确定");
        toast(NO_NET);
        reply(s, -4, "{'head':{'retflag':'E'}}");
        said("退出登录失败，请稍候重试！");
        reply(s, -4, OK);
        said("注销成功");
        assertEquals("", pref("custCode"));
        assertTrue(s.isFinishing());
        reply(s, -4, "{'head':{'retflag':'WBOSS-00-0026'}}");
        assertEquals("ActivityMainTab", next(s));
    }

    @Test
    public void changePasswordChecksTheFieldsAndSendsTheUserToLogInAgain() throws Exception {
        PreferenceHelper.putString(app, "custCode", "C1");
        BaseActivity a = open(Robolectric.buildActivity(ActivitySetting.class).setup().get(), R.id.ll_personal_profile_password);
        String[][] steps = {{"", "abc123", "请输入原始密码"}, {"old111", "ab", "请输入由6-20位字母、数字、@、_、.组成的新密码"},
            {"old111", "abc123", "两次输入的密码不一致"}};
        for (String[] t : steps) {
            type(a, R.id.new_password, t[0]);
            type(a, R.id.personal_module_find_password, t[1]);
            type(a, R.id.personal_module_find_password_again, "ab");
            tap(a, R.id.find_password_button);
            said(t[2]);
        }
        type(a, R.id.personal_module_find_password_again, "abc123");
        tap(a, R.id.find_password_button);
        toast(NO_NET);
        reply(a, 0, "{'head':{'retflag':'WBOSS-03-0003'}}");
        said("原密码错误，请重新输入！");
        reply(a, 0, OK);
        assertEquals("", pref("custCode"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("ActivityLogin", next(a));
    }

    @Test
    public void feedbackNeedsTextAndClosesOnceSent() throws Exception {
        BaseActivity a = open(Robolectric.buildActivity(ActivitySetting.class).setup().get(), R.id.ll_setting_feedback);
        tap(a, R.id.personal_module_feedback_submit);
        said("反馈信息不能为空");
        type(a, R.id.personal_module_feedback_text, "很好用");
        tap(a, R.id.personal_module_feedback_submit);
        toast(NO_NET);
        reply(a, 0, OK);
        said("提交成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void anotherDevicesLoginLogsThisOneOutAndOffersToLogInAgain() throws Exception {
        Activity a = tab("custCode", "C1");
        Message push = Message.obtain();
        push.what = MiMessageReceiver.MSG_WOWIFI_ARRIVED;
        push.setData(new Bundle());
        push.getData().putString("pushType", "1");
        new MiMessageReceiver.PushHandler(app).handleMessage(push);
        assertTrue(texts(a).contains("点击登录"));
        assertTrue(dialog().startsWith("下线通知\n有设备正在登录您的WiFi账号"));
        press("重新登录");
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(4, again.getIntExtra("current", 0));
        assertEquals("ActivityLogin", next(TestSupport.open(again)));
    }

    private Activity tab(String... prefs) {
        for (int i = 0; i < prefs.length; i += 2) PreferenceHelper.putString(app, prefs[i], prefs[i + 1]);
        return Robolectric.buildActivity(ActivityMainTab.class, new Intent().putExtra("current", 4)).setup().get();
    }

    private BaseActivity login(String phone, String password) throws Exception {
        BaseActivity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(a, R.id.personal_module_login_id_input, phone);
        type(a, R.id.personal_module_login_password_input, password);
        tap(a, R.id.login_button);
        return a;
    }

    private String pref(String key) {
        return PreferenceHelper.getString(app, key);
    }

    private static BaseActivity open(Activity from, int row) throws Exception {
        tap(from, row);
        return (BaseActivity) TestSupport.open(shadowOf(from).getNextStartedActivity());
    }

    private static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        (v instanceof XPasswordLayout ? ((XPasswordLayout) v).getPasswordEdit() : (EditText) v).setText(text);
    }

    private static void tap(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        idle(200);
    }

    private static String next(Activity a) {
        Intent n = shadowOf(a).getNextStartedActivity();
        return n == null ? null : n.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static void said(String toast) {
        assertEquals(toast, TestSupport.toast());
    }

    /** Hands a server reply (JSON written with ' for ") to the screen, as BaseHttpVisit does. */
    private static void reply(BaseHttpVisit.HttpCallBackListener to, int request, String singleQuoted) {
        to.visitSuccess(json(singleQuoted), request);
    }

    private static void toast(String text) throws InterruptedException {
        await(() -> ShadowToast.showedToast(text));
    }
}
