/*
 * These tests drive the door-key flows against the server set up by TestEnv. KeysTest.login
 * fetches a token and then logs in, and lockScreen goes on to fetch the bound communities, open
 * BindAreaListInfoActivity with them and follow its first row to LockAndKeyActivity. The tests
 * then act on lock rows and check toasts, started intents, server records and row text. The phone
 * number used decides which member's data the server returns: 13800000000 has an openable first
 * lock, and 13800000001 meets the phone dialog on its first lock. The row helper forces a layout
 * so view holders exist, tap sends raw touch events, and refreshListener reaches the private
 * pull-to-refresh listener.
 */
package cn.norvevio.shequbao.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestHome;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.ui.activity.BindAreaListInfoActivity;
import cn.norvevio.shequbao.ui.activity.ChangeKeyNameActivity;
import cn.norvevio.shequbao.ui.activity.IntelligenceAreaActivity;
import cn.norvevio.shequbao.ui.activity.LockAndKeyActivity;
import cn.norvevio.shequbao.ui.activity.MainActivity;
import cn.norvevio.shequbao.ui.activity.VideoMonitorActivity;
import cn.norvevio.shequbao.utils.UserInfo;

/**
 * Door keys: the smart-community grid, the bound communities, the lock list (open, apply, bind a
 * phone, refresh, rename).
 */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    @Before
    public void setUp() {
        TestEnv.setUp();
    }

    @Test
    public void homeOpenKeyShowsSmartCommunityGridLeadingToKeysAndVideo() {
        login("13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The key button is tapped only after the home screen reports its bindings loaded, since
        // unbound members get a bind dialog instead.
        TestEnv.idleUntil(() -> main.getIsBind());
        tap(main.findViewById(R.id.home_open_key));
        // TestEnv.start builds the activity from the intent that main just started, so it receives
        // the same extras.
        IntelligenceAreaActivity area = TestEnv.start(TestEnv.nextStarted(main));
        GridView grid = (GridView) area.findViewById(R.id.intelligence_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // getView with a null convertView builds a fresh cell, and tapping its icon fires the
        // grid's per-cell handler; cell 0 leads to keys.
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_iv_function_icon));
        Intent keys = TestEnv.nextStarted(area);
        assertEquals(BindAreaListInfoActivity.class.getName(), keys.getComponent().getClassName());
        // The list of two bound communities is passed on under the "data" extra.
        assertEquals(2, ((List<?>) keys.getSerializableExtra("data")).size());
        tap(grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_iv_function_icon));
        assertEquals(VideoMonitorActivity.class.getName(), TestEnv.nextStarted(area).getComponent().getClassName());
    }

    @Test
    public void openDoorWithUsableKeyReportsTheOpen() {
        LockAndKeyActivity locks = lockScreen("13800000000");
        RecyclerView list = (RecyclerView) locks.findViewById(R.id.id_recyclerview_keys);
        Button open = (Button) row(list, 0).findViewById(R.id.id_btn_opendoor);
        // The open label on row 0 means this member holds a usable key for that lock.
        assertEquals(locks.getString(R.string.tv_open_door), open.getText().toString());
        open.performClick();
        // The test waits until the server's openHistory records key K001, which proves the open
        // was reported and not only shown.
        TestEnv.idleUntil(() -> TestEnv.serverData("openHistory").contains("\"keyPkno\":\"K001\""));
        assertEquals("开门成功，欢迎回家", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyOnRowWithoutKeyMarksItWaitingAndRefreshKeepsIt() throws Exception {
        LockAndKeyActivity locks = lockScreen("13800000000");
        RecyclerView list = (RecyclerView) locks.findViewById(R.id.id_recyclerview_keys);
        Button apply = (Button) row(list, 1).findViewById(R.id.id_btn_opendoor);
        // The apply label on row 1 means there is no key there yet.
        assertEquals(locks.getString(R.string.tv_apply), apply.getText().toString());
        apply.performClick();
        TestEnv.idleUntil(() -> locks.getString(R.string.tv_open_get_success).equals(ShadowToast.getTextOfLatestToast()));
        // After a successful apply the row's button is disabled.
        assertFalse(((Button) row(list, 1).findViewById(R.id.id_btn_opendoor)).isEnabled());
        // The listener is called directly, as a pull gesture would, and it reloads the lock list
        // from the server.
        refreshListener(locks).onRefresh();
        TestEnv.idleUntil(() -> locks.getString(R.string.refresh_succeess).equals(ShadowToast.getTextOfLatestToast()));
        TextView flag = (TextView) row(list, 1).findViewById(R.id.id_tv_keyflag);
        // Row 1 still shows the waiting flag after the reload, so the pending state comes from the
        // server and not only from local view state.
        assertEquals(locks.getString(R.string.tv_open_loading), flag.getText().toString());
    }

    @Test
    public void applyWithoutDoorPhoneAsksForAValidPhoneThenApplies() {
        LockAndKeyActivity locks = lockScreen("13800000001");
        RecyclerView list = (RecyclerView) locks.findViewById(R.id.id_recyclerview_keys);
        row(list, 0).findViewById(R.id.id_btn_opendoor).performClick();
        // The phone dialog appears asynchronously, so the test waits for a dialog that actually
        // has the phone_num field.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.phone_num) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_num)).setText("1380000");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(locks.getString(R.string.phone_number_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.phone_num)).setText("13700000009");
        dialog.findViewById(R.id.confirm).performClick();
        TestEnv.idleUntil(() -> locks.getString(R.string.tv_bing_phone_success).equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).findViewById(R.id.id_btn_opendoor).performClick();
        TestEnv.idleUntil(() -> locks.getString(R.string.tv_open_get_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingALockRenamesIt() {
        LockAndKeyActivity locks = lockScreen("13800000000");
        RecyclerView list = (RecyclerView) locks.findViewById(R.id.id_recyclerview_keys);
        // Clicking the row itself, not its button, starts the rename screen for a result.
        row(list, 2).performClick();
        ChangeKeyNameActivity rename = TestEnv.start(TestEnv.nextStarted(locks));
        ((EditText) rename.findViewById(R.id.change_key_name_edit)).setText("车库门");
        rename.findViewById(R.id.change_key_name_save).performClick();
        // Save finishes the rename screen once the change is done, and only then is its result
        // available.
        TestEnv.idleUntil(() -> rename.isFinishing());
        // Robolectric does not hand results back by itself, so the started intent, result code and
        // result data are fed to the lock screen by hand.
        shadowOf(locks).receiveResult(shadowOf(locks).getNextStartedActivityForResult().intent,
                shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        TextView name = (TextView) row(list, 2).findViewById(R.id.id_tv_keyname);
        assertEquals("车库门", name.getText().toString());
    }

    // ---- helpers

    static void login(String name) {
        // A one-element array lets the anonymous callback hand the token back out to this method.
        final String[] token = new String[1];
        new HttpRequestToken(RuntimeEnvironment.getApplication(), new Callback() {
            @Override
            public void onSuccess(int type, Object o) {
                token[0] = (String) o;
            }
        }).requestStart();
        // The token arrives asynchronously and must be present before login can use it.
        TestEnv.idleUntil(() -> token[0] != null);
        // The login callback is null, so success is detected by UserInfo gaining a user instead;
        // every member shares the password 123456.
        new HttpRequestLogin(RuntimeEnvironment.getApplication(), null).requestStart(name, "123456", false, token[0]);
        TestEnv.idleUntil(() -> UserInfo.getInstance().getUser() != null);
    }

    /** The lock screen of the member's first bound community, reached through the community list. */
    private static LockAndKeyActivity lockScreen(String name) {
        login(name);
        final Object[] infos = new Object[1];
        new HttpRequestHome(RuntimeEnvironment.getApplication(), new Callback() {
            @Override
            public void onSuccess(int type, Object o) {
                infos[0] = o;
            }
        }).getBindArea(UserInfo.getInstance().getUser().getMembersPkno());
        TestEnv.idleUntil(() -> infos[0] != null);
        Bundle extras = new Bundle();
        // Extras need a Serializable, and the list goes under "data", the same key the home screen
        // uses.
        extras.putSerializable("data", (Serializable) infos[0]);
        BindAreaListInfoActivity areas = Robolectric.buildActivity(BindAreaListInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindAreaListInfoActivity.class).putExtras(extras)).setup().get();
        RecyclerView list = (RecyclerView) areas.findViewById(R.id.bind_area_recylerview);
        row(list, 0).performClick();
        return TestEnv.start(TestEnv.nextStarted(areas));
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 480 by 800 makes the RecyclerView bind its holders;
        // without it, findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View v) {
        // Both events share one down time and touch point (1,1) inside the view, so together they
        // form a single tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The listener the lock screen gave its pull-to-refresh view. */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(Activity a) throws Exception {
        // Reflection is needed because SwipeRefreshLayout exposes no getter for mListener; this
        // breaks if the support library renames the field.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_refresh_widget));
    }

    /**
     * onFail does nothing, so helpers override only onSuccess, and on failure the value they wait
     * for never arrives.
     */
    private abstract static class Callback implements HttpResultCallBack {
        @Override
        public void onFail(int type, Object error) {
        }
    }
}
