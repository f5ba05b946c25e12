/*
 * These tests cover MainActivity for members served by TestEnv's server. The login helper chains a
 * token request into a login that reuses the same callback, and main(name) then builds the screen
 * and waits until the weather text leaves its placeholder. The tests tap home icons, grid cells,
 * tabs and the quick-menu popup, then check the next started intent, its target URL extra, dialogs
 * and toasts. Members 13800000000 and 13900000001 differ in whether they have bound communities,
 * which decides whether buttons open screens or show BindAreaDialog. One test refuses every
 * connection through a bad proxy port to check the default banner and cached weather.
 */
package cn.norvevio.shequbao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import chat.ChatActivity;
import chat.CustomerServiceActivity;
import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.ui.activity.BindAreaListInfoActivity;
import cn.norvevio.shequbao.ui.activity.IntelligenceAreaActivity;
import cn.norvevio.shequbao.ui.activity.MainActivity;
import cn.norvevio.shequbao.ui.activity.MallActivity;
import cn.norvevio.shequbao.ui.activity.RepairActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.utils.SharePreferenceUtil;
import cn.norvevio.shequbao.utils.XUtil;
import cn.norvevio.shequbao.view.BindAreaDialog;

/** The main screen: home tab, services tab, tab gates, the quick menu and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    /** Logs in as the app does (token, then login), so the server knows the device and member. */
    static void login(final String name) {
        // done becomes true only on the second reply, because the same callback handles both the
        // token and the login.
        final boolean[] done = {false};
        new HttpRequestToken(RuntimeEnvironment.getApplication(), new HttpResultCallBack() {
            @Override
            public void onSuccess(int type, Object o) {
                // Type 1 is handled as the token reply: the token starts the login with this same
                // callback, so the login reply falls to the else branch.
                if (type == 1) {
                    new HttpRequestLogin(RuntimeEnvironment.getApplication(), this).requestStart(name, "123456", false, (String) o);
                } else {
                    done[0] = true;
                }
            }

            @Override
            public void onFail(int type, Object o) {
                // Any failure throws on the thread running the callback instead of leaving the
                // test waiting quietly.
                throw new AssertionError("login failed: " + type);
            }
        }).requestStart();
        TestEnv.idleUntil(() -> done[0]);
    }

    /** MainActivity of a logged-in member, once the weather asked for after the bindings reply shows. */
    static MainActivity main(String name) {
        login(name);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView temperature = (TextView) main.findViewById(R.id.weather_temperature);
        // The temperature shows the placeholder until the weather reply is shown.
        TestEnv.idleUntil(() -> !"--°".equals(temperature.getText().toString()));
        return main;
    }

    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A cell of the services grid as laid out on screen. */
    static View cell(GridView grid, int i) {
        // Idling for 100 ms lets the grid lay out its children, and getChildAt then counts
        // on-screen cells, which match adapter positions while the grid is unscrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.getChildAt(i);
    }

    static String startedClass(Activity a) {
        // nextStarted takes the next started intent, so each call checks only the screen opened by
        // the latest tap.
        return TestEnv.nextStarted(a).getComponent().getClassName();
    }

    @Test
    public void homeShowsCommunityAdvertsAndWeather() throws Exception {
        final MainActivity main = main("13800000000");
        final ViewPager banner = (ViewPager) main.findViewById(R.id.id_viewpager_banner);
        // The adverts load asynchronously, and the adapter is set only once they arrive.
        TestEnv.idleUntil(() -> banner.getAdapter() != null);
        assertEquals("海景花园", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // The community number C001 is recorded from the member's binding.
        assertEquals("C001", XUtil.getCommunityNo());
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("29°", ((TextView) main.findViewById(R.id.weather_temperature)).getText().toString());
        // The advert image URL is fetched from the test server to confirm it serves a JPEG.
        HttpURLConnection picture = (HttpURLConnection) new URL("https://portal.example/front/upload/advert/summer.jpg").openConnection();
        assertEquals(200, picture.getResponseCode());
        assertEquals("image/jpeg", picture.getContentType());

        banner.getChildAt(0).performClick();
        Intent page = TestEnv.nextStarted(main);
        assertEquals(ServiceActivity.class.getName(), page.getComponent().getClassName());
        // Clicking the first banner page opens its link in ServiceActivity.
        assertEquals("https://portal.example/front/goods/specialOffersIndex.do", page.getStringExtra("target"));
    }

    @Test
    public void refusedRequestsGiveDefaultBannerAndCachedWeather() {
        // the network is down, so every request is refused (a stale token would be renewed by the
        // first refusal, and a request sent after that renewal would succeed)
        SharePreferenceUtil.put("user_info", "{\"membersPkno\":\"1001\",\"loginName\":\"13800000000\","
                + "\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}");
        // The cached weather gives 18°, which can only come from this cache since every request is
        // refused.
        SharePreferenceUtil.put("weather", "{\"weather\":{\"error_code\":0,\"result\":{\"data\":{\"realtime\":"
                + "{\"weather\":{\"humidity\":\"70\",\"temperature\":\"18\",\"info\":\"阴\"},\"wind\":{\"power\":\"3级\"}}}}}}");
        String port = System.getProperty("https.proxyPort");
        // With port 1 as the HTTPS proxy, every connection is refused; the original value is
        // restored in finally.
        System.setProperty("https.proxyPort", "1");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final ViewPager banner = (ViewPager) main.findViewById(R.id.id_viewpager_banner);
            final TextView temperature = (TextView) main.findViewById(R.id.weather_temperature);
            TestEnv.idleUntil(() -> banner.getAdapter() != null && "18°".equals(temperature.getText().toString()));
            // With no adverts, the banner falls back to a single default page.
            assertEquals(1, banner.getAdapter().getCount());
            assertEquals(main.getString(R.string.bind_area), ((TextView) main.findViewById(R.id.name)).getText().toString());
            assertFalse(main.getIsBind());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void homeIconsOpenTheirScreens() {
        MainActivity main = main("13800000000");
        tap(main.findViewById(R.id.home_mall));
        assertEquals(MallActivity.class.getName(), startedClass(main));
        tap(main.findViewById(R.id.home_chat));
        assertEquals(ChatActivity.class.getName(), startedClass(main));
        tap(main.findViewById(R.id.home_open_key));
        Intent key = TestEnv.nextStarted(main);
        assertEquals(IntelligenceAreaActivity.class.getName(), key.getComponent().getClassName());
        // The intelligence screen receives the member's two bound areas under "data".
        assertEquals(2, ((List<?>) key.getSerializableExtra("data")).size());
        tap(main.findViewById(R.id.idhome_yezhu));
        assertEquals("https://community.example/front/forum/news/index.do?" + XUtil.getAppendWebUrlParams(),
                TestEnv.nextStarted(main).getStringExtra("target"));
    }

    @Test
    public void unboundMemberGetsBindDialog() {
        MainActivity main = main("13900000001");
        assertEquals(main.getString(R.string.bind_area), ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertFalse(main.getIsBind());
        tap(main.findViewById(R.id.home_mall));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindAreaDialog);
        // Confirming the bind dialog opens the page where an owner links a community.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("https://community.example/front/address/memberCommunityOwnerLinks.do?" + XUtil.getAppendWebUrlParams(),
                TestEnv.nextStarted(main).getStringExtra("target"));
        // the neighbourhood, me and quick-menu buttons are gated the same way; services is not
        for (int id : new int[]{R.id.id_ripple_view_featured_mall, R.id.id_ripple_view_mine, R.id.home_pop_choose_img}) {
            // The reset ensures each check sees a dialog raised by that button alone.
            ShadowDialog.reset();
            main.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof BindAreaDialog);
        }
        ShadowDialog.reset();
        main.findViewById(R.id.id_ripple_view_life_services).performClick();
        TestEnv.idleUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        // unbound, a service cell does nothing
        GridView grid = (GridView) main.findViewById(R.id.id_gridview_property_management);
        tap(cell(grid, 0).findViewById(R.id.id_iv_function_icon));
        // Unbound, the tapped cell starts no screen at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void laterAnswerWithoutDefaultAreaBringsBindPromptBack() {
        final MainActivity main = main("13800000000");
        assertTrue(main.getIsBind());
        // the device's member now has no bound area; the home tab asks again when shown
        login("13900000001");
        // Switching to services and back shows the home tab again, and showing it asks for the
        // bindings anew.
        main.findViewById(R.id.id_ripple_view_life_services).performClick();
        main.findViewById(R.id.id_ripple_view_home).performClick();
        final TextView name = (TextView) main.findViewById(R.id.name);
        TestEnv.idleUntil(() -> main.getString(R.string.bind_area).equals(name.getText().toString()));
        assertFalse(main.getIsBind());
        tap(main.findViewById(R.id.home_mall));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindAreaDialog);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void servicesGridOpensPagesAndScreens() {
        MainActivity main = main("13800000000");
        main.findViewById(R.id.id_ripple_view_life_services).performClick();
        TestEnv.idleUntil(() -> main.findViewById(R.id.id_gridview_property_management) != null);
        GridView grid = (GridView) main.findViewById(R.id.id_gridview_property_management);
        // The services grid has 11 cells.
        assertEquals(11, grid.getAdapter().getCount());
        String params = XUtil.getAppendWebUrlParams();
        tap(cell(grid, 0).findViewById(R.id.id_iv_function_icon));
        assertEquals("https://portal.example/front/company/company.do?" + params, TestEnv.nextStarted(main).getStringExtra("target"));
        tap(cell(grid, 3).findViewById(R.id.id_iv_function_icon));
        // Cell 3 adds paystatusCode=N after the common params.
        assertEquals("https://portal.example/front/order/gotoPayMentList.do?" + params + "&paystatusCode=N",
                TestEnv.nextStarted(main).getStringExtra("target"));
        tap(cell(grid, 1).findViewById(R.id.id_iv_function_icon));
        assertEquals(CustomerServiceActivity.class.getName(), startedClass(main));
        tap(cell(grid, 2).findViewById(R.id.id_iv_function_icon));
        assertEquals(RepairActivity.class.getName(), startedClass(main));
    }

    @Test
    public void quickMenuOpensKeyChatAndCustomerService() {
        MainActivity main = main("13800000000");
        main.findViewById(R.id.home_pop_choose_img).performClick();
        // The popup is read back from the application shadow and reused for each choice below.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.home_pop_key_ll).performClick();
        Intent keys = TestEnv.nextStarted(main);
        assertEquals(BindAreaListInfoActivity.class.getName(), keys.getComponent().getClassName());
        assertEquals(2, ((List<?>) keys.getSerializableExtra("data")).size());
        // The menu is opened again before each choice.
        main.findViewById(R.id.home_pop_choose_img).performClick();
        pop.getContentView().findViewById(R.id.home_pop_voice_ll).performClick();
        assertEquals(ChatActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.home_pop_choose_img).performClick();
        pop.getContentView().findViewById(R.id.home_pop_listen_ll).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.home_pop_choose_img).performClick();
        pop.getContentView().findViewById(R.id.home_pop_call_ll).performClick();
        assertEquals("正在开发中!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyWithoutActiveKeyShowsNotActivated() {
        MainActivity main = main("13800000001");
        main.findViewById(R.id.home_pop_choose_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_pop_key_ll).performClick();
        // A member without an active key gets the fixed toast and no screen opens.
        TestEnv.idleUntil(() -> "您还没有激活该功能!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = main("13800000000");
        main.onBackPressed();
        // The first back press only warns and leaves the screen open; the second finishes it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
