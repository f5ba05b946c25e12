/*
 * Drives the account screens under Robolectric against the backend that TestEnv starts. Each test
 * checks toasts, dialogs, started activities, and what ends up in UserInfo and
 * SharePreferenceUtil. Replies arrive off the main thread, so waits go through TestEnv.idleUntil
 * or toast() rather than a single looper idle. Helpers act for the system and the user: passSms
 * runs SmsCheckActivity and hands its result back, and throughSip creates the SipService the
 * screen asked to start. post and canLogIn reach the backend directly, to seed members and to
 * verify passwords outside the app.
 */
package cn.norvevio.shequbao.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sipphone.sdk.SipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestRepairTime;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.ui.activity.AllOtherServiceActivity;
import cn.norvevio.shequbao.ui.activity.ChangePasswordActivity;
import cn.norvevio.shequbao.ui.activity.GetPasswordActivity;
import cn.norvevio.shequbao.ui.activity.LoginActivity;
import cn.norvevio.shequbao.ui.activity.MainActivity;
import cn.norvevio.shequbao.ui.activity.RegisterActivity;
import cn.norvevio.shequbao.ui.activity.SmsCheckActivity;
import cn.norvevio.shequbao.ui.activity.StartActivity;
import cn.norvevio.shequbao.ui.activity.WaitActivity;
import cn.norvevio.shequbao.ui.fragment.MeSettingFragment;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.VolleyClient;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.ConfirmtDialog;
import cn.norvevio.shequbao.view.LoadingDialog;
import cn.norvevio.shequbao.view.SmsCheckDialog;

/** Account jobs: auto-login, intro, login, register, forgotten / changed password, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The %s slot takes XUtil.getMd5String(password, false), so the stored record holds that
     * result rather than the typed password.
     */
    private static final String MEMBER = "{\"loginName\":\"13800000000\",\"membersPkno\":\"1001\",\"password\":\"%s\"}";
    private Application app;
    /**
     * Set by throughSip and destroyed in tearDown, so the created service does not outlive its
     * test.
     */
    private ServiceController<SipService> sip;

    @Before
    public void setUp() {
        app = TestEnv.setUp();
    }

    @After
    public void tearDown() {
        if (sip != null) {
            sip.destroy();
        }
    }

    @Test
    public void storedUserLogsInThroughSipToMain() {
        // 123456 is the password that loginWithSeededMemberReachesMain uses for 13800000000, so
        // WaitActivity's automatic login succeeds.
        SharePreferenceUtil.put("user_info", String.format(MEMBER, XUtil.getMd5String("123456", false)));
        Intent main = throughSip(Robolectric.buildActivity(WaitActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The intent to MainActivity must carry initPlay set to true.
        assertTrue(main.getBooleanExtra("initPlay", false));
    }

    @Test
    public void storedUserWithStalePasswordGoesToIntro() {
        // A stored value built from another password fails the automatic login, so WaitActivity
        // opens StartActivity and finishes.
        SharePreferenceUtil.put("user_info", String.format(MEMBER, XUtil.getMd5String("old", false)));
        WaitActivity wait = Robolectric.buildActivity(WaitActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), TestEnv.nextStarted(wait).getComponent().getClassName());
        assertTrue(wait.isFinishing());
    }

    @Test
    public void introButtonsOpenRegisterAndLogin() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Register leaves the intro open behind it, while the login button below finishes it.
        start.findViewById(R.id.id_start_register).performClick();
        Intent register = shadowOf(start).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertFalse(start.isFinishing());
        start.findViewById(R.id.id_start_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void loginWithSeededMemberReachesMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.id_et_loginname, "13800000000");
        type(login, R.id.id_et_pwd, "123456");
        login.findViewById(R.id.id_btn_login).performClick();
        // The loading dialog shows as soon as the button is clicked, before any reply arrives.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertEquals(MainActivity.class.getName(), throughSip(login).getComponent().getClassName());
        assertEquals("1001", UserInfo.getInstance().getUser().getMembersPkno());
        // The logged-in member is saved under user_info, the key the WaitActivity tests seed.
        assertTrue(((String) SharePreferenceUtil.get("user_info", "")).contains("13800000000"));
    }

    @Test
    public void loginRejectsEmptyMalformedAndWrongInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty and malformed input is rejected on the screen, so the toast can be read at once.
        // The wrong password needs a backend reply, so toast() waits for it.
        login.findViewById(R.id.id_btn_login).performClick();
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
        // 1380000000 has ten digits, one short of the eleven in the seeded number.
        type(login, R.id.id_et_loginname, "1380000000");
        type(login, R.id.id_et_pwd, "123456");
        login.findViewById(R.id.id_btn_login).performClick();
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.id_et_loginname, "13800000000");
        type(login, R.id.id_et_pwd, "654321");
        login.findViewById(R.id.id_btn_login).performClick();
        toast("登陆失败,用户名或密码错误!");
        // After the failure the loading dialog is closed and no service has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedService());
    }

    @Test
    public void registerWithSmsCodeLogsTheNewMemberIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A name, a password and a matching repeat pass the screen's checks and lead to the SMS
        // dialog.
        fill(register, "13700000001", "abcdef", "abcdef");
        final SmsCheckDialog dialog = confirmDialog();
        // The dialog shows the number with a +86 prefix.
        assertEquals("+86 13700000001", dialog.mPhone.getText().toString());
        dialog.confirm.performClick();
        passSms(register);
        assertEquals(MainActivity.class.getName(), throughSip(register).getComponent().getClassName());
        // RegisterActivity sets RESULT_OK for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("13700000001", UserInfo.getInstance().getUser().getLoginName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerRejectsMismatchedPasswordsAndTakenName() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // abcdeg differs from abcdef in the last letter, so the screen rejects the pair without a
        // request.
        fill(register, "13700000009", "abcdef", "abcdeg");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // 13800000000 already exists on the backend, so the rejection comes from a reply and no
        // SMS dialog follows.
        fill(register, "13800000000", "abcdef", "abcdef");
        toast("手机号已被注册!");
        assertFalse(ShadowDialog.getLatestDialog() instanceof SmsCheckDialog);
    }

    @Test
    public void smsCheckRejectsWrongCodeAndResendsAfterCountdown() {
        // A token is fetched before the screen makes its requests.
        token();
        // The expected code 123 arrives in the sms extra, so typing 124 must fail and keep the
        // screen open.
        Intent intent = new Intent(app, SmsCheckActivity.class).putExtra("loginName", "13700000005")
                .putExtra("type", "REGISTER").putExtra("sms", "123");
        SmsCheckActivity check = Robolectric.buildActivity(SmsCheckActivity.class, intent).setup().get();
        check.findViewById(R.id.id_register).performClick();
        assertEquals("校验码不能为空!", ShadowToast.getTextOfLatestToast());
        type(check, R.id.sms_check_edit, "124");
        check.findViewById(R.id.id_register).performClick();
        assertEquals("校验码输入不正确!", ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());

        TextView time = (TextView) check.findViewById(R.id.reload_time);
        time.performClick();
        toast("校验码已经发送成功!");
        // Ten seconds of looper time into the countdown, the label must show a number between 40
        // and 59.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(time.getText().toString().matches("[45]\\d秒"));
        // A click during the countdown sends nothing, so no new dialog is left showing.
        time.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Another 60 s ends the countdown and restores the label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", time.getText().toString());
        // the server allows one code a minute per phone
        time.performClick();
        toast("请求过于频繁,请稍后再试");
    }

    @Test
    public void forgottenPasswordIsResetAfterSms() throws Exception {
        // Seeds a member with password 123456 directly on the backend.
        post("app/Register/saveMembers", "loginName", "13700000002", "password", "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        GetPasswordActivity get = TestEnv.start(shadowOf(login).getNextStartedActivity());
        type(get, R.id.id_et_loginname, "13700000002");
        type(get, R.id.id_et_new_pwd, "654321");
        // 654320 does not match 654321, so the screen refuses before any SMS.
        type(get, R.id.id_et_new_re_pwd, "654320");
        get.findViewById(R.id.id_btn_change_confirm).performClick();
        assertEquals("新密码不一致!", ShadowToast.getTextOfLatestToast());
        type(get, R.id.id_et_new_re_pwd, "654321");
        get.findViewById(R.id.id_btn_change_confirm).performClick();
        ((SmsCheckDialog) ShadowDialog.getLatestDialog()).confirm.performClick();
        passSms(get);
        toast("设置密码成功!");
        assertTrue(get.isFinishing());
        // Checked on the backend: the new password logs in.
        assertTrue(canLogIn("13700000002", "654321"));
    }

    @Test
    public void passwordIsChangedFromAccountServices() throws Exception {
        post("app/Register/saveMembers", "loginName", "13700000003", "password", "123456");
        token();
        // The type extra 1 selects the list whose first row opens ChangePasswordActivity.
        AllOtherServiceActivity services = Robolectric.buildActivity(AllOtherServiceActivity.class,
                new Intent(app, AllOtherServiceActivity.class).putExtra("type", 1)).setup().get();
        RecyclerView list = (RecyclerView) services.findViewById(R.id.all_other_service_rl);
        // The list fills after the looper runs, so row 0 has a holder before the click.
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChangePasswordActivity change = TestEnv.start(shadowOf(services).getNextStartedActivity());
        changePassword(change, "13700000003", "123456");
        toast("重置密码成功!");
        assertTrue(change.isFinishing());
        // the screen logs in again with the new password
        TestEnv.idleUntil(() -> UserInfo.getInstance().getUser() != null);
        assertEquals("13700000003", UserInfo.getInstance().getUser().getLoginName());
    }

    @Test
    public void changePasswordRejectsWrongOldPassword() throws Exception {
        post("app/Register/saveMembers", "loginName", "13700000004", "password", "123456");
        token();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // 12345 is not the seeded 123456, so the change fails, the screen stays open and the old
        // password still logs in.
        changePassword(change, "13700000004", "12345");
        toast("重置密码失败,旧密码不正确!");
        assertFalse(change.isFinishing());
        assertTrue(canLogIn("13700000004", "123456"));
    }

    @Test
    public void logoutFromProfileClearsUserAndStopsSip() {
        SharePreferenceUtil.put("user_info", String.format(MEMBER, XUtil.getMd5String("123456", false)));
        token();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until MainActivity reports getIsBind as true before opening the profile tab.
        TestEnv.idleUntil(main::getIsBind);
        main.findViewById(R.id.id_ripple_view_mine).performClick();
        shadowOf(getMainLooper()).idle();
        MeSettingFragment me = (MeSettingFragment) main.getSupportFragmentManager().findFragmentByTag("me");
        WebView web = (WebView) me.getView().findViewById(R.id.id_webview);
        // the profile page's logout link
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://portal.example/front/members/forapp/fakeLogout.do");
        ((ConfirmtDialog) ShadowDialog.getLatestDialog()).getConfirm().performClick();
        // Confirming logout opens the intro, empties user_info, clears UserInfo, stops SipService
        // and finishes MainActivity.
        assertEquals(StartActivity.class.getName(), TestEnv.nextStarted(main).getComponent().getClassName());
        assertEquals("", SharePreferenceUtil.get("user_info", ""));
        assertNull(UserInfo.getInstance().getUser());
        assertEquals(SipService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkClientRenewsAnExpiredTokenAndReportsAFailedDownload() {
        token();
        // The current token is kept, then the backend expires it, so the next request carries an
        // expired token.
        final String old = XUtil.getToken();
        TestEnv.expireTokens();
        final List<Object> results = new ArrayList<>();
        HttpResultCallBack callBack = new HttpResultCallBack() {
            @Override
            public void onSuccess(int type, Object result) {
                results.add(result);
            }

            @Override
            public void onFail(int type, Object erroMsg) {
                results.add("fail " + type);
            }
        };
        new HttpRequestRepairTime(app, callBack).requestStart();
        // The request made with the expired token reaches onFail.
        TestEnv.idleUntil(() -> results.size() == 1);
        assertEquals("fail 33", results.get(0));
        // The client then gets a new token without being asked, and the test waits for it to
        // change before retrying.
        TestEnv.idleUntil(() -> !old.equals(XUtil.getToken()));
        new HttpRequestRepairTime(app, callBack).requestStart();
        TestEnv.idleUntil(() -> results.size() == 2);
        // With the new token the same request succeeds and delivers a List.
        assertTrue(results.get(1) instanceof List);

        // A file the backend does not have is reported through onFail with the type 7 passed here.
        VolleyClient.getInstance().downFile(app, 7, "https://community.example/app/file/read.do?cate=chat&file=none.amr", callBack);
        TestEnv.idleUntil(() -> results.size() == 3);
        assertEquals("fail 7", results.get(2));
    }

    // ---- helpers ----

    /** Fills ChangePasswordActivity and goes through its SMS step. */
    private static void changePassword(ChangePasswordActivity change, String name, String oldPwd) {
        // The new password is always 654321, so a caller checks success with that value.
        type(change, R.id.id_et_loginname, name);
        type(change, R.id.id_et_old_pwd, oldPwd);
        type(change, R.id.id_et_new_pwd, "654321");
        type(change, R.id.id_et_new_re_pwd, "654321");
        change.findViewById(R.id.id_btn_change_confirm).performClick();
        ((SmsCheckDialog) ShadowDialog.getLatestDialog()).confirm.performClick();
        passSms(change);
    }

    /**
     * Clicking register runs the screen's checks. Any rejection shows up as a toast or as no SMS
     * dialog.
     */
    private static void fill(RegisterActivity register, String name, String pwd, String rePwd) {
        type(register, R.id.id_et_loginname, name);
        type(register, R.id.id_et_pwd, pwd);
        type(register, R.id.id_et_repwd, rePwd);
        register.findViewById(R.id.id_register).performClick();
    }

    private static SmsCheckDialog confirmDialog() {
        // The dialog may appear only after a reply, so this waits instead of reading it at once.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SmsCheckDialog);
        return (SmsCheckDialog) ShadowDialog.getLatestDialog();
    }

    /** The SMS step: types the sent code into SmsCheckActivity and hands its result back. */
    private static void passSms(Activity host) {
        // The code is read back from the sms extra of the started intent, so the check passes.
        Intent sms = TestEnv.nextStarted(host);
        SmsCheckActivity check = TestEnv.start(sms);
        type(check, R.id.sms_check_edit, sms.getStringExtra("sms"));
        check.findViewById(R.id.id_register).performClick();
        assertTrue(check.isFinishing());
        // receiveResult delivers the checker's result code and intent to the host, as
        // onActivityResult would receive them.
        shadowOf(host).receiveResult(sms, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
    }

    /** Plays the host's part for the SIP stand-in: creates the service the screen started, lets 1 s pass. */
    private Intent throughSip(final Activity screen) {
        // Robolectric does not run started services, so the helper waits for the request and then
        // creates SipService itself.
        TestEnv.idleUntil(() -> shadowOf(screen).peekNextStartedService() != null);
        sip = Robolectric.buildService(SipService.class).create();
        TestEnv.idleUntil(() -> {
            // Each check advances looper time by 200 ms, so delayed posts run, while idleUntil's
            // 15 s real-time limit still bounds the wait.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        // peek left the intent in place. get consumes it, so later checks see only newer starts.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void token() {
        new HttpRequestToken(app, null).requestStart();
        // HttpRequestToken gets no callback, so the test watches XUtil.getToken until it is no
        // longer "11".
        TestEnv.idleUntil(() -> !"11".equals(XUtil.getToken()));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(final String text) {
        // Toasts from replies appear later, so this waits, within idleUntil's limit, for one with
        // exactly this text.
        TestEnv.idleUntil(() -> ShadowToast.showedToast(text));
    }

    private static boolean canLogIn(String name, String pwd) throws Exception {
        String device = XUtil.getDeviceId();
        // A fresh token for this device, fetched without going through the app.
        String token = JSON.parseObject(post("app/AppLogin/getToken", "deviceId", device))
                .getJSONObject("data").getString("token");
        // accessToken is getMd5String of the name, then getMd5String of the password, then the
        // token, joined in that order and upper-cased.
        String access = XUtil.getMd5String(name + XUtil.getMd5String(pwd, false) + token, false).toUpperCase();
        return JSON.parseObject(post("app/AppLogin/login", "loginName", name, "accessToken", access,
                "deviceId", device)).getBooleanValue("success");
    }

    /** A form post to the backend replacement, outside the app. */
    private static String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // fields alternate name and value. Only values are URL-encoded. Example: loginName,
        // 13700000002, password, 123456 gives loginName=13700000002&password=123456.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/" + path).openConnection();
        // setDoOutput turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole reply at once.
            return in.useDelimiter("\\A").next();
        }
    }
}
