package cn.norvevio.shequbao.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.ui.activity.RepairActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.utils.UserInfo;

/** House rent, repair, complaints and suggestions and the receiver address, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private Application app;

    @Before
    public void setUp() {
        app = setUpApp();
    }

    /** The run's device (mounted storage, a media store) and the seeded member logged in through the app's own requests. */
    static Application setUpApp() {
        Application app = TestEnv.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PhotosTest.Media.class, MediaStore.AUTHORITY);
        final Object[] token = new Object[1];
        new HttpRequestToken(app, new HttpResultCallBack() {
            public void onSuccess(int type, Object o) { token[0] = o; }
            public void onFail(int type, Object o) { }
        }).requestStart();
        TestEnv.idleUntil(() -> token[0] != null);
        new HttpRequestLogin(app, null).requestStart("13800000000", "123456", false, (String) token[0]);
        TestEnv.idleUntil(() -> UserInfo.getInstance().getUser() != null);
        return app;
    }

    @Test
    public void repairWithTimeSlotAndCameraPhotoOpensRepairList() throws Exception {
        RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
        repair.findViewById(R.id.repair_time_choose).performClick();
        RecyclerView slots = (RecyclerView) shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_time_service_recycler);
        item(slots, 1).performClick();
        String slot = text(repair, R.id.repair_time_tv);
        assertTrue(slot, slot.matches("\\d{4}-\\d\\d-\\d\\d 14:00-18:00"));

        // the add cell → camera; the camera app writes the photo where it was asked to
        RecyclerView photos = (RecyclerView) repair.findViewById(R.id.repair_recyler);
        item(photos, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(repair).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        shadowOf(repair).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, photos.getAdapter().getItemCount());

        ((TextView) repair.findViewById(R.id.repair_content)).setText("厨房水管漏水了");
        repair.findViewById(R.id.id_save_repair).performClick();
        Intent next = TestEnv.nextStarted(repair);
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("报修成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(next.getStringExtra("target").contains("/front/repair/repairList.do?"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of one row, once the list has it (replies arrive on the main looper). */
    static View item(final RecyclerView list, final int position) {
        TestEnv.idleUntil(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Measures and lays the view out on a 480x800 screen. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** A real 64x48 JPEG file. */
    static File writeImage(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
