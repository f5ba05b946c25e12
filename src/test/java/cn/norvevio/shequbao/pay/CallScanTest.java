/*
 * Tests for the intercom call screens (an incoming call answered or declined, an outgoing call),
 * the door-key launcher with its login and door opening, and QR scanning through CaptureActivity
 * with a synthetic camera frame, all under Robolectric. Most tests log in through
 * PayTest.loginToMain, which builds the SIP service, and tearDown destroys it through
 * PayTest.stopSip. Started screens are read back with the started helper, which takes each entry
 * off both of the shadow's started lists so that later "nothing started" checks see only new
 * starts. The scan helper opens the capture screen, registers a back camera, fires surface
 * creation, feeds it a frame built by frame, and hands the capture result back to the main screen.
 */
package cn.norvevio.shequbao.pay;

import static android.os.Looper.getMainLooper;
import static cn.norvevio.shequbao.pay.PayTest.loginToMain;
import static cn.norvevio.shequbao.pay.PayTest.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.access.WebKeyCaseApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import calsarix.CallActivity;
import calsarix.CallIncomingActivity;
import calsarix.CallOutgoingActivity;
import calsarix.LoginActivity;
import calsarix.SPhoneLauncher;
import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.android.CaptureActivity;
import cn.norvevio.shequbao.android.HelpActivity;
import cn.norvevio.shequbao.ui.activity.MainActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;

/** Door intercom calls and SIP door keys (stand-ins), QR scanning with the camera, the help page. */
@RunWith(RobolectricTestRunner.class)
public class CallScanTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    @After
    public void tearDown() {
        // Destroys the SIP service that loginToMain built. When a test never logged in, as in the
        // door-key test, the field is null and this does nothing.
        PayTest.stopSip();
    }

    @Test
    public void doorStationCallIsAnsweredAndHungUp() {
        MainActivity main = loginToMain();
        // A main screen opened without the initPlay extra and closed again opens no call screen.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // Injects an incoming call with a caller number, a display name and the flag true. The
        // ringing screen must show that name, and the answered call screen must show the mode text
        // checked below.
        SipCoreManager.getLc().receiveIncomingCall("8001", "1号门口机", true);
        // The main screen reacts to the call by starting the ringing screen; started waits for
        // that start and checks its class.
        CallIncomingActivity ringing = TestEnv.start(started(main, CallIncomingActivity.class));
        // Besides it, only the SIP service's start of the main screen.
        started(main, MainActivity.class);
        // Both starts were taken off the lists above, so any third start from the main screen
        // would show up here.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("1号门口机", text(ringing, R.id.call_incoming_name));

        // Answering starts CallActivity from the ringing screen, so the start is looked up on
        // ringing and not on main.
        ringing.findViewById(R.id.call_incoming_answer).performClick();
        CallActivity talk = TestEnv.start(started(ringing, CallActivity.class));
        assertEquals("视频通话", text(talk, R.id.call_mode));
        assertEquals("1号门口机", text(talk, R.id.call_name));
        // Hanging up must both finish the screen and leave the SIP core with zero calls.
        talk.findViewById(R.id.call_hang_up).performClick();
        assertTrue(talk.isFinishing());
        assertEquals(0, SipCoreManager.getLc().getCalls().length);
    }

    @Test
    public void outgoingCallShowsCalleeAndHangsUp() {
        MainActivity main = loginToMain();
        SipCoreManager.getLc().startOutgoingCall("8001", "1号门口机");
        CallOutgoingActivity calling = TestEnv.start(started(main, CallOutgoingActivity.class));
        assertEquals("1号门口机", text(calling, R.id.call_outgoing_name));
        calling.findViewById(R.id.call_outgoing_hang_up).performClick();
        assertTrue(calling.isFinishing());
        assertEquals(0, SipCoreManager.getLc().getCalls().length);
    }

    @Test
    public void declinedCallWithoutNameShowsCallerNumberAndEnds() {
        MainActivity main = loginToMain();
        // A null display name makes the ringing screen fall back to the caller number, which the
        // next assertion checks.
        SipCoreManager.getLc().receiveIncomingCall("8002", null, false);
        CallIncomingActivity ringing = TestEnv.start(started(main, CallIncomingActivity.class));
        assertEquals("8002", text(ringing, R.id.call_incoming_name));
        ringing.findViewById(R.id.call_incoming_decline).performClick();
        assertTrue(ringing.isFinishing());
        assertEquals(0, SipCoreManager.getLc().getCalls().length);
    }

    @Test
    public void sipLoginListsDoorKeysAndOpensOne() {
        // Registers a key for the phone number used below with the door path, before the launcher
        // loads its list.
        WebKeyCaseApi.addKey("13800000000", "1号门口机", "/door/1");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The app has more than one launcher entry. The loop picks the entry whose label matches
        // and points the intent at that activity class; if several matched, the last one would
        // win.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : pm.queryIntentActivities(launch, 0)) {
            if ("门禁钥匙".equals(entry.loadLabel(pm).toString())) {
                launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            }
        }
        LoginActivity login = TestEnv.start(launch);
        ((EditText) login.findViewById(R.id.login_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_tenantcode)).setText("T01");
        // The first apply leaves the uuid field empty. The screen must refuse with the no-uuid
        // toast and start nothing.
        login.findViewById(R.id.login_apply).performClick();
        // Runs the posted main-looper work so the toast exists before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(login.getString(R.string.account_login_no_uuid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        ((EditText) login.findViewById(R.id.login_uuid)).setText("uuid-1");
        login.findViewById(R.id.login_apply).performClick();
        // Built with a controller rather than TestEnv.start, so the screen can later be paused,
        // stopped and destroyed in order.
        ActivityController<SPhoneLauncher> screen = Robolectric.buildActivity(SPhoneLauncher.class,
                started(login, SPhoneLauncher.class)).setup();
        SPhoneLauncher launcher = screen.get();
        final ListView keys = (ListView) launcher.findViewById(R.id.key_case_list);
        // The key list's adapter is set later, not during setup, so the test waits for it before
        // reading rows.
        TestEnv.idleUntil(() -> keys.getAdapter() != null);
        assertEquals(View.GONE, launcher.findViewById(R.id.no_key_case).getVisibility());
        // ListView children exist only after layout; populateItems creates them so getChildAt(0)
        // is not null.
        shadowOf(keys).populateItems();
        assertEquals("1号门口机", ((TextView) keys.getChildAt(0).findViewById(R.id.key_name)).getText().toString());
        shadowOf(keys).performItemClick(0);
        // The first tap opens the door; the test waits until WebKeyCaseApi has recorded the path.
        TestEnv.idleUntil(() -> WebKeyCaseApi.openedDoors().contains("/door/1"));
        // The user taps again and leaves before the door station answers.
        shadowOf(keys).performItemClick(0);
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        // Two entries means the request from the second tap still reached WebKeyCaseApi after the
        // screen was destroyed.
        assertEquals(2, WebKeyCaseApi.openedDoors().size());
    }

    @Test
    public void scannedHouseCodeOpensBindPage() throws Exception {
        MainActivity main = loginToMain();
        // The scanned house code makes the main screen start ServiceActivity as a plain start
        // (-1).
        Intent bind = startedForResult(scan(main, "housePkno=H003"), -1).intent;
        assertEquals(ServiceActivity.class.getName(), bind.getComponent().getClassName());
        String target = bind.getStringExtra("target");
        assertTrue(target, target.startsWith("https://community.example/front/qrBindToHouse/gotoQrBind.do?"));
        // The bind URL must end with the scanned house number followed by the logged-in member's
        // number.
        assertTrue(target, target.endsWith("&housePkno=H003&memPkno=1001"));
    }

    @Test
    public void otherCodeIsRefusedAndHelpPageIsAnAsset() throws Exception {
        // A code that is not a house code must give the toast and start no screen.
        MainActivity main = scan(loginToMain(), "http://example.com/");
        assertEquals("不是有效房屋二维码!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        main.findViewById(R.id.zxing_btn).performClick();
        // This second scan only reaches the capture screen's help button, so the plain started
        // entry is enough here.
        CaptureActivity capture = TestEnv.start(shadowOf(main).getNextStartedActivity());
        capture.findViewById(R.id.help_view).performClick();
        HelpActivity help = TestEnv.start(started(capture, HelpActivity.class));
        // HelpActivity's content view has the WebView as its first child.
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // Either language folder is accepted; only the path pattern is fixed.
        assertTrue(url, url.matches("file:///android_asset/html-(zh|en)/index\\.html"));
        // Opening the asset throws if the file is not packaged, which fails the test. The stream
        // is closed right away.
        help.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    /**
     * The home page's scan button opens the camera screen; the camera (Robolectric's) shows a
     * frame with a QR code of text. The scan result goes back to the home page.
     */
    private static MainActivity scan(MainActivity main, String text) throws Exception {
        // The scan button starts the capture screen for a result.
        main.findViewById(R.id.zxing_btn).performClick();
        // The entry is taken off both started lists, so the main screen's later "nothing started"
        // checks stay accurate.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        // Only the low 16 bits are compared, so any bits above them are ignored; for example
        // 0x10200 & 0xffff = 0x200 = 512.
        assertEquals(512, started.requestCode & 0xffff);

        // Registers camera 0 as a back camera with orientation 90, so the capture screen has a
        // camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        final CaptureActivity capture = TestEnv.start(started.intent);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The fake surface holder does not announce a surface on its own. Calling surfaceCreated
        // on every registered callback is what lets the capture screen open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the capture screen's private field named camera; renaming that field would break
        // this lookup.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The frame must match the preview size the screen configured, or the decoder would read
        // it with the wrong dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // Delivers one preview frame. Decoding it makes the capture screen finish with the decoded
        // text as its result.
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, text));
        TestEnv.idleUntil(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The result goes back to the main screen under the same intent that started the capture,
        // as the real host would do.
        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return main;
    }

    /** An NV21 preview frame: white, with the QR code of text in the middle. */
    private static byte[] frame(int width, int height, String text) throws Exception {
        // NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes;
        // 640x480 gives 307200 + 153600 = 460800.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Fills everything with 0xff first; only the luma part is meant to be white, and the
        // chroma part is overwritten next.
        Arrays.fill(nv21, (byte) 0xff);
        // 0x80 is neutral chroma, so the image carries no colour.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
        // The code spans three quarters of the shorter edge; a height of 480 gives a side of 360.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // Centres the code; for 640x480 with side 360, left = 140 and top = 60.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Dark modules set the luma byte to black. The index stays inside the luma
                    // plane because top + y < height.
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    /** Idles until from starts the named screen (a plain start) and takes it off the host's lists. */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        // Request code -1 marks a plain start; startedForResult also takes the entry off both
        // lists.
        Intent intent = startedForResult(from, -1).intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
