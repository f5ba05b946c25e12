/*
 * Robolectric tests drive the app's web page screens by calling their WebViewClient hooks directly
 * and then checking the last loaded URL, the started intents, the dialogs and whether the screen
 * is finishing. Each test starts from TestEnv.setUp and logs a member in where it needs one,
 * through MainScreenTest.main or MainScreenTest.login. It then reaches the fragment through
 * MainActivity tabs, ServiceActivity's "target" extra or the settings screens. The static helpers
 * webView and client find a fragment's WebView and the client it installed, and openTab opens one
 * main screen tab. Page text that assertions read comes from TestEnv.fetch, not from the WebView.
 */
package cn.norvevio.shequbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.ui.activity.AllOtherServiceActivity;
import cn.norvevio.shequbao.ui.activity.MainActivity;
import cn.norvevio.shequbao.ui.activity.MallActivity;
import cn.norvevio.shequbao.ui.activity.MeSettingActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.ui.activity.StartActivity;
import cn.norvevio.shequbao.ui.activity.SuggestionListActivity;
import cn.norvevio.shequbao.ui.fragment.MeSettingContentFragment;
import cn.norvevio.shequbao.ui.fragment.MeSettingFragment;
import cn.norvevio.shequbao.ui.fragment.NeighborhoodCircleFragment;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.UserInfo;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.ConfirmtDialog;

/** The web page host (ServiceActivity, the web tabs) and its URL hooks; MeSettingActivity; AllOtherServiceActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Runs before each test, so every test starts from the state TestEnv.setUp builds.
     */
    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    /**
     * Looks the WebView up by R.id.id_webview inside the fragment's view; the fragment must
     * already have a view, or getView returns null and this throws.
     */
    static WebView webView(Fragment f) {
        return (WebView) f.getView().findViewById(R.id.id_webview);
    }

    /**
     * Reads the client the fragment set on its WebView through the Robolectric shadow, so tests
     * can call the callbacks a real WebView would call.
     */
    static WebViewClient client(Fragment f) {
        return shadowOf(webView(f)).getWebViewClient();
    }

    /**
     * Opens the main screen for the given member, clicks the tab view with the given id, then
     * idles once with a condition already met, so the work the click queued can run before the
     * caller looks up the tab's fragment.
     */
    static MainActivity openTab(String member, int tab) {
        MainActivity main = MainScreenTest.main(member);
        main.findViewById(tab).performClick();
        TestEnv.idleUntil(() -> true);
        return main;
    }

    @Test
    public void neighbourhoodTabIsTheForumPageReloadedOnFirstVisit() {
        MainActivity main = openTab("13800000000", R.id.id_ripple_view_featured_mall);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("mall");
        assertTrue(f instanceof NeighborhoodCircleFragment && f.isVisible());
        WebView web = webView(f);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) f.getView().findViewById(R.id.swipe_refresh_widget);
        // The expected URL is the forum path with XUtil.getAppendWebUrlParams appended after "?",
        // which must equal the fragment's "url" argument exactly.
        String forum = "https://portal.example/front/forum/news/index.do?" + XUtil.getAppendWebUrlParams();
        assertEquals(forum, f.getArguments().getString("url"));
        // A start and a finish for the forum URL are the first visit: the fragment reloads the
        // same URL and shows the spinner, and only the second finish turns the spinner off.
        client(f).onPageStarted(web, forum, null);
        client(f).onPageFinished(web, forum);
        assertEquals(forum, shadowOf(web).getLastLoadedUrl());
        assertTrue(refresh.isRefreshing());
        client(f).onPageFinished(web, forum);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void meTabShowsProfileDialsAndLogsOut() throws Exception {
        MainActivity main = openTab("13800000000", R.id.id_ripple_view_mine);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("me");
        assertTrue(f instanceof MeSettingFragment && f.isVisible());
        String profile = "https://community.example/front/members/myprofile.do?" + XUtil.getAppendWebUrlParams();
        assertEquals(profile, shadowOf(webView(f)).getLastLoadedUrl());
        // A tel: link is intercepted (true comes back) and answered with a confirm dialog instead
        // of being loaded.
        assertTrue(client(f).shouldOverrideUrlLoading(webView(f), "tel:10086"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // the call permission is asked for first; once granted, the number is dialled
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is recorded on the shadow application and then delivered to the fragment with
        // request code 1; only after that is the tel: intent started.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        f.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:10086", TestEnv.nextStarted(main).getDataString());

        // The profile page text is fetched to check the seeded member's name and number and to
        // find the link that carries "fakeLogout".
        String page = TestEnv.fetch(profile);
        assertTrue(page, page.contains("张先生 13800000000"));
        assertTrue(client(f).shouldOverrideUrlLoading(webView(f), TestEnv.link(page, "fakeLogout")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmtDialog);
        // Confirming the logout dialog starts StartActivity, empties the saved "user_info"
        // preference, clears the UserInfo user and finishes the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent start = TestEnv.nextStarted(main);
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("", SharePreferenceUtil.get("user_info", ""));
        assertNull(UserInfo.getInstance().getUser());
        assertTrue(main.isFinishing());
    }

    @Test
    public void servicePageHooksOpenScreensAndKeepLogin() {
        MainScreenTest.login("13800000000");
        String params = XUtil.getAppendWebUrlParams();
        String target = "https://community.example/front/notice/gotoList.do?" + params;
        // ServiceActivity takes the page URL from the "target" extra and passes it to its fragment
        // as the "url" argument.
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, new Intent()
                .putExtra("target", target)).setup().get();
        Fragment f = service.getSupportFragmentManager().findFragmentById(R.id.id_container_service);
        assertEquals(target, f.getArguments().getString("url"));
        WebView web = webView(f);
        WebViewClient client = client(f);

        // links of the page's own host get the login query; others load as they are
        // (the client loads them itself, so the original navigation is cancelled)
        assertTrue(client.shouldOverrideUrlLoading(web, "https://community.example/front/notice/detail.do"));
        assertEquals("https://community.example/front/notice/detail.do?" + params, shadowOf(web).getLastLoadedUrl());
        // back walks the page history one step and the page consumes the key
        shadowOf(web).pushEntryToHistory(target);
        shadowOf(web).pushEntryToHistory("https://community.example/front/notice/detail.do?" + params);
        // (Robolectric's WebView hands no key to its listener, so the test does)
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // The back press uses the two-entry history pushed above; after the DOWN and UP pair,
        // goBack has been called exactly once.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/a.html"));
        // A foreign host gets no login query, yet the expected URL still ends with "?", so the
        // client appends an empty query.
        assertEquals("https://other.example/a.html?", shadowOf(web).getLastLoadedUrl());

        // URL markers route to native screens: appBind=gotoMall opens MallActivity,
        // members/list.do opens MeSettingActivity, and feedback/gotoList.do opens
        // SuggestionListActivity even with a query of its own.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/front/goods/list.do?appBind=gotoMall"));
        assertEquals(MallActivity.class.getName(), MainScreenTest.startedClass(service));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/front/members/list.do"));
        assertEquals(MeSettingActivity.class.getName(), MainScreenTest.startedClass(service));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/front/feedback/gotoList.do?a=1"));
        assertEquals(SuggestionListActivity.class.getName(), MainScreenTest.startedClass(service));

        // with the call permission granted before, a confirmed number is dialled at once
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Intent call = TestEnv.nextStarted(service);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // a failed load shows the error page; pulling to refresh reloads the page last started
        client.onReceivedError(web, -2, "net", "https://community.example/front/x.do");
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        // Refresh reloads the URL most recently passed to onPageStarted, here y.do, and not the
        // x.do load that failed.
        client.onPageStarted(web, "https://community.example/front/y.do", null);
        ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
        assertEquals("https://community.example/front/y.do", shadowOf(web).getLastLoadedUrl());

        assertFalse(service.isFinishing());
        // The portal index page finishes the screen, and so does any URL carrying appBackup;
        // resetIsFinishing clears the flag in between, so the second check stands on its own.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/front/index.do"));
        assertTrue(service.isFinishing());
        shadowOf(service).resetIsFinishing();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://portal.example/front/x.do?appBackup=1"));
        assertTrue(service.isFinishing());
    }

    @Test
    public void meSettingActivityHoldsContentAndGoesBack() {
        MeSettingActivity me = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        assertTrue(me.getSupportFragmentManager().findFragmentById(R.id.me_fragment_content) instanceof MeSettingContentFragment);
        RecyclerView rows = (RecyclerView) me.getSupportFragmentManager().findFragmentById(R.id.me_fragment_content).getView();
        // A fixed 480 by 800 measure and layout makes the RecyclerView create its rows; without a
        // layout, findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // The row at adapter position 1 opens AllOtherServiceActivity with the int extra "type"
        // set to 1.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent account = shadowOf(me).getNextStartedActivity();
        assertEquals(AllOtherServiceActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(1, account.getIntExtra("type", -1));
        // Clicking the left_rl area of the title bar finishes the screen.
        me.findViewById(R.id.left_rl).performClick();
        assertTrue(me.isFinishing());
    }

    @Test
    public void otherServicesOfBothTypes() {
        MainScreenTest.login("13800000000");
        AllOtherServiceActivity property = Robolectric.buildActivity(AllOtherServiceActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        assertEquals("物业服务", ((TextView) property.findViewById(R.id.text_title)).getText().toString());
        RecyclerView list = (RecyclerView) property.findViewById(R.id.all_other_service_rl);
        // Type 0 lists two entries; the second opens the web host with the house list URL plus the
        // login params in its "target" extra.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://community.example/front/house/houseMyList.do?" + XUtil.getAppendWebUrlParams(),
                TestEnv.nextStarted(property).getStringExtra("target"));

        // For type 1 only the title is checked.
        AllOtherServiceActivity account = Robolectric.buildActivity(AllOtherServiceActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertEquals("账户服务", ((TextView) account.findViewById(R.id.text_title)).getText().toString());
    }
}
