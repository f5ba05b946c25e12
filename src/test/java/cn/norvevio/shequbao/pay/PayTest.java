/*
 * Tests the payment flow: a portal page in ServiceActivity passes pay URLs to its WebViewClient,
 * which starts OwnPayActivity for request 100. The checkout's channel buttons start a payment
 * alias for request 1, carrying a charge JSON, and the payment activity's result is fed back to
 * the checkout, whose own result (101) carries a text and a code. The class also holds helpers
 * used by CallScanTest: loginToMain builds the SIP service into the static sip field, stopSip
 * destroys it after each test, and startedForResult reads started screens.
 */
package cn.norvevio.shequbao.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.libone.PaySucessedActivity;
import com.sipphone.sdk.SipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestPayChanel;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.ui.activity.LoginActivity;
import cn.norvevio.shequbao.ui.activity.MainActivity;
import cn.norvevio.shequbao.ui.activity.OwnPayActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.utils.XUtil;

/** Payment: the web pages' pay hooks, the checkout screen, the Ping++ stand-in (unpaid unless set). */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Static so that loginToMain and stopSip, called from other test classes as well, share one
     * service; null when no service is running.
     */
    private static ServiceController<SipService> sip;

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    @After
    public void tearDown() {
        stopSip();
    }

    @Test
    public void orderHookChargesChosenChannelAndReportsUnpaid() {
        loginToMain();
        // the checkout's query of the open channels reaches the server
        final Object[] chanels = new Object[1];
        new HttpRequestPayChanel(RuntimeEnvironment.getApplication(), new HttpResultCallBack() {
            @Override
            public void onSuccess(int type, Object o) {
                chanels[0] = o;
            }

            @Override
            public void onFail(int type, Object o) {
                chanels[0] = "failed";
            }
        }).requestStart();
        TestEnv.idleUntil(() -> chanels[0] != null);
        // The channel list is compared by its JSON text, in order.
        assertEquals("[\"alipay\",\"wx\"]", chanels[0].toString());
        ServiceActivity page = openPage();
        // hook asserts that the client takes the URL, which is what starts the checkout.
        hook(page, "https://portal.example/front/order/pay.do?appPayOrderNo=201605200001");
        OwnPayActivity pay = startPay(page);
        assertEquals("201605200001", text(pay, R.id.textview_order_number));
        assertEquals("5.0元", text(pay, R.id.order_logisticsSum));
        assertEquals(2, ((ListView) pay.findViewById(R.id.bill_list)).getAdapter().getCount());
        // Only the channels the server returned get visible buttons; the upmp button stays hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.upmpButton).getVisibility());

        pay.findViewById(R.id.wechatButton).performClick();
        // The wechat channel starts its payment alias for request 1.
        ShadowActivity.IntentForResult charge = startedForResult(pay, 1);
        assertEquals("cn.norvevio.shequbao.wxapi.WXPayEntryActivity", charge.intent.getComponent().getClassName());
        JSONObject ch = JSON.parseObject(charge.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        assertEquals("wx", ch.getString("channel"));
        // The charge amount is in cents and must equal the displayed total times 100.
        assertEquals(payAmount(pay), ch.getIntValue("amount"));

        // No paid flag was set, so the payment reports unpaid and the checkout starts no success
        // screen.
        pay(pay, charge);
        assertNull(shadowOf(pay).peekNextStartedActivity());
        pay.onBackPressed();
        // Backing out of the checkout ends it with 101, "user cancel" and code 0.
        assertResult(pay, "user cancel", 0);
    }

    @Test
    public void feeAndRechargeHooksChargeWhatIsDueAndPaidChargeEndsWithCode1() {
        loginToMain();
        ServiceActivity page = openPage();
        hook(page, "https://portal.example/front/propertyFeePay.do?estatePknos=E001,E004");
        OwnPayActivity fee = startPay(page);
        // The total for the two estates due, shown in yuan.
        assertEquals("313.65元", text(fee, R.id.textview_total_money));
        fee.findViewById(R.id.alipayButton).performClick();
        // Must be set before pay builds the payment activity, so that its result reports a paid
        // charge.
        PaymentActivity.setNextPaymentPaid(true);
        pay(fee, startedForResult(fee, 1));
        // A paid charge makes the checkout start the success screen for request 102.
        Intent done = startedForResult(fee, 102).intent;
        assertEquals(PaySucessedActivity.class.getName(), done.getComponent().getClassName());
        // The success screen returns RESULT_CANCELED with no data, and the checkout still ends
        // with pay_successed and code 1.
        shadowOf(fee).receiveResult(done, Activity.RESULT_CANCELED, null);
        assertResult(fee, "pay_successed", 1);

        page = openPage();
        hook(page, "https://portal.example/front/recharge.do?rechargeNo=RC201605001");
        OwnPayActivity bonus = startPay(page);
        assertEquals("10.00元", text(bonus, R.id.textview_total_money));
        bonus.findViewById(R.id.alipayButton).performClick();
        // 10.00 yuan becomes 1000 cents in the charge.
        assertEquals(1000, JSON.parseObject(startedForResult(bonus, 1).intent
                .getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getIntValue("amount"));
    }

    @Test
    public void hooksTellWhatCannotBePaid() {
        loginToMain();
        ServiceActivity page = openPage();
        hook(page, "https://portal.example/front/order/pay.do?appPayOrderNo=209900000000");
        // Each refused URL gives its own toast; the test waits for the exact text instead of a
        // screen.
        TestEnv.idleUntil(() -> "请求失败,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        hook(page, "https://portal.example/front/propertyFeePay.do?estatePknos=E003");
        TestEnv.idleUntil(() -> "金额已经支付过!".equals(ShadowToast.getTextOfLatestToast()));
        page = openPage();
        hook(page, "https://portal.example/front/recharge.do?rechargeNo=RC201604001");
        TestEnv.idleUntil(() -> "该订单已支付成功!".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused URLs may start the checkout.
        assertNull(shadowOf(page).peekNextStartedActivity());

        // a bill the charge server refuses (no unpaid order): the checkout ends with -2, no payment
        OwnPayActivity.CallPayActivity(page, "{\"order_no\":\"209900000000\",\"amount\":500,\"logisticsSum\":\"0\"}",
                "https://portal.example/app/payOnline/androidCharge.do");
        final OwnPayActivity pay = startPay(page);
        pay.findViewById(R.id.alipayButton).performClick();
        TestEnv.idleUntil(pay::isFinishing);
        // The default 99 makes a missing code extra fail the assertion.
        assertEquals(-2, shadowOf(pay).getResultIntent().getIntExtra("code", 99));
        assertTrue(shadowOf(pay).getResultIntent().getStringExtra("result").contains("no unpaid order"));
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    /**
     * Logs the seeded member in on the real login screen; the host creates the SIP service the
     * app asks for. Returns the main screen once its home page has loaded the bound community.
     */
    static MainActivity loginToMain() {
        // The real login screen, filled with the member's phone number and password.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_et_loginname)).setText("13800000000");
        ((EditText) login.findViewById(R.id.id_et_pwd)).setText("123456");
        login.findViewById(R.id.id_btn_login).performClick();
        // The login asks for a service start. Robolectric only records that request, so the test
        // builds and creates SipService itself.
        TestEnv.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);
        sip = Robolectric.buildService(SipService.class).create();
        // Each check advances the main looper's clock by 200 ms, so delayed posts fire; the wait
        // ends once the login screen finishes.
        TestEnv.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return login.isFinishing();
        });
        Intent next = startedForResult(login, -1).intent;
        // The login starts the main screen as a plain start with initPlay set to true.
        assertTrue(next.getBooleanExtra("initPlay", false));
        MainActivity main = TestEnv.start(next);
        // The community number is set once the home page has loaded, so callers get a main screen
        // with a bound community.
        TestEnv.idleUntil(() -> !XUtil.getCommunityNo().isEmpty());
        return main;
    }

    static void stopSip() {
        // The null check lets stopSip run after every test, including tests that never logged in,
        // and lets it run twice without harm.
        if (sip != null) {
            sip.destroy();
            sip = null;
        }
    }

    /** A page of the portal in the app's web screen, as the home page opens them. */
    private static ServiceActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class);
        // The portal URL carries the app's parameters from XUtil, as the home page adds them.
        intent.putExtra("target", "https://portal.example/front/index/service.do?" + XUtil.getAppendWebUrlParams());
        return TestEnv.start(intent);
    }

    /** The page navigates to url; WebViews load nothing here, so its client is asked directly. */
    private static void hook(ServiceActivity page, String url) {
        WebView web = (WebView) page.findViewById(R.id.id_webview);
        // True means the client handled the URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static OwnPayActivity startPay(ServiceActivity page) {
        // Reads the checkout start (request 100). The wait on both buttons ends once the channel
        // query has filled them in.
        final OwnPayActivity pay = TestEnv.start(startedForResult(page, 100).intent);
        TestEnv.idleUntil(() -> pay.findViewById(R.id.alipayButton).getVisibility() == View.VISIBLE
                && pay.findViewById(R.id.wechatButton).getVisibility() == View.VISIBLE);
        return pay;
    }

    /**
     * Idles until a screen is started (for a result; -1 for none) and takes it off both lists the
     * host keeps.
     */
    static ShadowActivity.IntentForResult startedForResult(final Activity a, int requestCode) {
        // A one-element array lets the wait lambda keep the entry it found. The wait ends as soon
        // as a started-for-result entry exists.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestEnv.idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        // Takes the same start off the plain list as well, so later peekNextStartedActivity checks
        // see only newer starts.
        shadowOf(a).getNextStartedActivity();
        // Robolectric records a plain startActivity with request code -1, which is why -1 means no
        // result is expected.
        assertEquals(requestCode, started[0].requestCode);
        return started[0];
    }

    /** The payment activity the alias names answers; its answer goes back to the checkout screen. */
    private static void pay(OwnPayActivity pay, ShadowActivity.IntentForResult charge) {
        ActivityInfo alias;
        try {
            // Looks up the manifest entry of the started component; for an activity-alias,
            // targetActivity names the real class.
            alias = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(charge.intent.getComponent(), 0);
        } catch (Exception e) {
            // getActivityInfo throws a checked exception when the component is unknown; it is
            // rethrown unchecked so the test fails.
            throw new RuntimeException(e);
        }
        assertEquals(PaymentActivity.class.getName(), alias.targetActivity);
        // Builds the real payment activity with the charge intent; it must finish during setup,
        // having already set its result.
        PaymentActivity wallet = Robolectric.buildActivity(PaymentActivity.class, charge.intent).setup().get();
        assertTrue(wallet.isFinishing());
        // Passes the payment activity's code and data to the checkout under the charge intent,
        // then idles so the checkout can react.
        shadowOf(pay).receiveResult(charge.intent, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    private static void assertResult(OwnPayActivity pay, String result, int code) {
        assertTrue(pay.isFinishing());
        // 101 is the checkout's result code on every ending asserted here.
        assertEquals(101, shadowOf(pay).getResultCode());
        assertEquals(result, shadowOf(pay).getResultIntent().getStringExtra("result"));
        assertEquals(code, shadowOf(pay).getResultIntent().getIntExtra("code", 99));
    }

    private static int payAmount(OwnPayActivity pay) {
        // Turns the shown total into cents. "313.65元" gives 313.65f * 100, which lands near 31365
        // but not exactly on it, and Math.round makes it 31365.
        return Math.round(Float.parseFloat(text(pay, R.id.textview_total_money).replace("元", "")) * 100);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
