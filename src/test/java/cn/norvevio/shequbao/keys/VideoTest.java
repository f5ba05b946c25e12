/*
 * These tests cover VideoMonitorActivity after logging in through KeysTest.login. createSurfaces
 * fires surfaceCreated on every PlaySurfaceView holder, as a window showing the views would, and
 * previewing counts the views whose m_iPreviewHandle is not negative. The first test waits for all
 * 16 channels to preview in each layout, the second checks the no-permission notice, and the third
 * destroys the screen before its data arrives and watches for an uncaught exception.
 */
package cn.norvevio.shequbao.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.ui.activity.VideoMonitorActivity;
import cn.norvevio.shequbao.view.PlaySurfaceView;

/** The community video monitor with the Hikvision SDK and player stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    @Test
    public void memberWithVideoRightsPreviewsAllChannelsInEveryLayout() {
        KeysTest.login("13800000000");
        final VideoMonitorActivity video = Robolectric.buildActivity(VideoMonitorActivity.class).setup().get();
        createSurfaces(video);
        // Previews start only once surfaces exist, so the test waits until all 16 views hold a
        // preview handle.
        TestEnv.idleUntil(() -> previewing(video) == 16);
        assertEquals(View.GONE, video.findViewById(R.id.llNoPermissoin).getVisibility());
        ViewPager pager = (ViewPager) video.findViewById(R.id.viewpager);
        // Each pair is a layout button and the page count expected for 16 channels: four per page
        // gives 4 pages, nine per page gives 2 (16/9 rounded up), sixteen gives 1, and one per
        // page gives 16.
        int[][] layouts = {{R.id.btnFour, 4}, {R.id.btnNine, 2}, {R.id.btnSixTeen, 1}, {R.id.btnOne, 16}};
        for (int[] layout : layouts) {
            // The old first view is kept so the test can tell when the layout change has rebuilt
            // the views.
            final PlaySurfaceView before = video.playViews.get(0);
            video.findViewById(layout[0]).performClick();
            TestEnv.idleUntil(() -> video.playViews.size() == 16 && video.playViews.get(0) != before);
            // The replaced view's handle is reset to -1, so its preview was stopped.
            assertEquals(-1, before.m_iPreviewHandle);
            assertEquals(layout[1], pager.getAdapter().getCount());
            // The page indicator resets to the first page of the new count.
            assertEquals("1/" + layout[1], ((TextView) video.findViewById(R.id.txtPageSize)).getText().toString());
            // The rebuilt views need their surfaces created again before they can preview.
            createSurfaces(video);
            TestEnv.idleUntil(() -> previewing(video) == 16);
        }
    }

    @Test
    public void memberWithoutVideoRightsSeesTheNotice() {
        KeysTest.login("13900000001");
        VideoMonitorActivity video = Robolectric.buildActivity(VideoMonitorActivity.class).setup().get();
        View notice = video.findViewById(R.id.llNoPermissoin);
        // The notice appears only after the rights reply arrives, so the test waits for it.
        TestEnv.idleUntil(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, video.findViewById(R.id.txtNoPermissoin).getVisibility());
        createSurfaces(video);
        // Without rights, creating the surfaces starts no preview at all.
        assertEquals(0, previewing(video));
    }

    @Test
    public void closingBeforeTheVideoAddressArrivesEndsQuietly() throws Exception {
        KeysTest.login("13800000000");
        ActivityController<VideoMonitorActivity> screen = Robolectric.buildActivity(VideoMonitorActivity.class)
                .create().start().resume();
        VideoMonitorActivity video = screen.get();
        screen.pause().stop().destroy();
        // The test waits up to two seconds for playViews to empty, which signals that cleanup has
        // run.
        final long end = System.currentTimeMillis() + 2000;
        while (!video.playViews.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The address arrives only now, after the screen has been cleaned up.
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread are captured here; the previous handler is restored in
        // finally so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // The test waits up to two more seconds for a late reply to be handled, or stops
            // earlier if a crash is captured.
            TestEnv.idleUntil(() -> crash[0] != null || System.currentTimeMillis() > end + 2000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    /** What the window does once the views are shown: their surfaces are created. */
    private static void createSurfaces(VideoMonitorActivity video) {
        for (PlaySurfaceView view : video.playViews) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
    }

    private static int previewing(VideoMonitorActivity video) {
        int n = 0;
        for (PlaySurfaceView view : video.playViews) {
            // A handle of 0 or more counts as previewing, and -1 marks a stopped view.
            n += view.m_iPreviewHandle >= 0 ? 1 : 0;
        }
        return n;
    }
}
