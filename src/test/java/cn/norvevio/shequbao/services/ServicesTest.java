/*
 * Drives the app's service screens under Robolectric against a stub server, which is reached only
 * through the app's own HTTP request classes and activities. Before each test, setUpApp fetches a
 * token, logs the seeded member in with it, and polls the main looper through TestEnv.idleUntil
 * until each reply has landed. The tests click views, read toasts and popups, feed started intents
 * back as results through shadow activities, and open follow-up screens with TestEnv.start, so one
 * flow chains across several activities. The static helpers at the end supply the shared
 * mechanics: laying out list rows, faking camera and album photos with real JPEG files, swapping
 * the active network and counting Volley threads.
 */
package cn.norvevio.shequbao.services;

import static cn.norvevio.shequbao.mall.MallListTest.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import chat.model.ReceiverAddress;
import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.http.HttpRequestAction;
import cn.norvevio.shequbao.http.HttpRequestChatReceiverAddress;
import cn.norvevio.shequbao.http.HttpRequestLogin;
import cn.norvevio.shequbao.http.HttpRequestToken;
import cn.norvevio.shequbao.http.HttpRequestUploadHeadImage;
import cn.norvevio.shequbao.interf.HttpResultCallBack;
import cn.norvevio.shequbao.receiver.BlkGeTuiReceiver;
import cn.norvevio.shequbao.ui.activity.HouseRentActivity;
import cn.norvevio.shequbao.ui.activity.HouseRentDetailActivity;
import cn.norvevio.shequbao.ui.activity.ReceiverAddressActivity;
import cn.norvevio.shequbao.ui.activity.RepairActivity;
import cn.norvevio.shequbao.ui.activity.ServiceActivity;
import cn.norvevio.shequbao.ui.activity.ShareHouseRentActivity;
import cn.norvevio.shequbao.ui.activity.SuggestionActivity;
import cn.norvevio.shequbao.ui.activity.SuggestionDetailActivity;
import cn.norvevio.shequbao.ui.activity.SuggestionListActivity;
import cn.norvevio.shequbao.utils.UserInfo;

import com.android.volley.NetworkDispatcher;
import com.facebook.drawee.view.SimpleDraweeView;

/** House rent, repair, complaints and suggestions and the receiver address, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * The application returned by setUpApp; tests use it for popups, permissions, files and as the
     * request context.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before every test, so each test logs in again instead of relying on a session kept
        // from another test.
        app = setUpApp();
    }

    /** The run's device (mounted storage, a media store) and the seeded member logged in through the app's own requests. */
    static Application setUpApp() {
        Application app = TestEnv.setUp();
        // The camera and album flows below write photo files, so external storage has to report as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Media store queries then resolve to PhotosTest.Media, so the photo pickers have a
        // provider to read from.
        Robolectric.setupContentProvider(PhotosTest.Media.class, MediaStore.AUTHORITY);
        // A one-slot array lets the anonymous callback pass the token out, because a captured
        // local must stay effectively final.
        final Object[] token = new Object[1];
        new HttpRequestToken(app, new HttpResultCallBack() {
            public void onSuccess(int type, Object o) { token[0] = o; }
            public void onFail(int type, Object o) { }
        }).requestStart();
        // The token reply is delivered on the main looper, so the looper is polled until the
        // callback has filled the slot.
        TestEnv.idleUntil(() -> token[0] != null);
        // The login passes no callback; completion is observed through the user singleton instead,
        // and the cast assumes the token reply was a String.
        new HttpRequestLogin(app, null).requestStart("13800000000", "123456", false, (String) token[0]);
        TestEnv.idleUntil(() -> UserInfo.getInstance().getUser() != null);
        return app;
    }

    @Test
    public void repairWithTimeSlotAndCameraPhotoOpensRepairList() throws Exception {
        RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
        // The form opens as a personal repair, so saving with no slot chosen must be refused with
        // a toast.
        repair.findViewById(R.id.id_save_repair).performClick(); // a personal repair needs a time slot
        assertEquals("请选择报修时间段!", ShadowToast.getTextOfLatestToast());
        repair.findViewById(R.id.repair_time_choose).performClick();
        // The slot list lives in a popup window, found as the latest popup the application shadow
        // has recorded.
        RecyclerView slots = (RecyclerView) shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_time_service_recycler);
        item(slots, 1).performClick();
        String slot = text(repair, R.id.repair_time_tv);
        // The slot is kept so it can be matched in the repair list page later, and the regex also
        // proves that position 1 picked the 14:00-18:00 slot.
        assertTrue(slot, slot.matches("\\d{4}-\\d\\d-\\d\\d 14:00-18:00"));

        // the add cell → camera; the camera app writes the photo where it was asked to
        RecyclerView photos = (RecyclerView) repair.findViewById(R.id.repair_recyler);
        // In an empty grid position 0 is the add cell; after one photo the count below becomes 2,
        // the photo plus the add cell.
        item(photos, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(repair).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A real JPEG is written at the EXTRA_OUTPUT path before RESULT_OK is returned with null
        // data, so the screen has to read the file it asked for and not the intent.
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        shadowOf(repair).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, photos.getAdapter().getItemCount());

        ((TextView) repair.findViewById(R.id.repair_content)).setText("厨房水管漏水了");
        repair.findViewById(R.id.id_save_repair).performClick();
        // A successful save opens ServiceActivity, whose "target" extra names the page to load.
        Intent next = TestEnv.nextStarted(repair);
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("报修成功!", ShadowToast.getTextOfLatestToast());
        // Fetching the target from the stub server stands in for rendering a WebView; the page
        // must list type, slot, text and status in one line.
        String page = TestEnv.fetch(next.getStringExtra("target")); // what the page's WebView would show
        assertTrue(page, page.contains("个人报修 " + slot + " 厨房水管漏水了 待处理"));
    }

    @Test
    public void publicRepairNeedsNoTimeSlotButFiveCharacters() throws Exception {
        RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
        // The type switch reacts to a raw ACTION_DOWN touch and not to a click, so a single down
        // event is dispatched.
        repair.findViewById(R.id.public_facilities).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A public repair hides the slot chooser, so the save below is never asked for a time.
        assertEquals(View.GONE, repair.findViewById(R.id.repair_time_choose).getVisibility());
        ((TextView) repair.findViewById(R.id.repair_content)).setText("电梯坏");
        repair.findViewById(R.id.id_save_repair).performClick();
        // The first text has three characters and fails the five-character minimum; the second has
        // six and passes.
        assertEquals("内容不能小于5字!", ShadowToast.getTextOfLatestToast());
        ((TextView) repair.findViewById(R.id.repair_content)).setText("3栋电梯停了");
        repair.findViewById(R.id.id_save_repair).performClick();
        assertTrue(TestEnv.fetch(TestEnv.nextStarted(repair).getStringExtra("target")).contains("公共报修 3栋电梯停了 待处理"));
    }

    @Test
    public void publishedHouseIsListedAndOpensItsDetail() throws Exception {
        HouseRentActivity houses = Robolectric.buildActivity(HouseRentActivity.class).setup().get();
        houses.findViewById(R.id.house_rent_sell).performClick();
        // A condition that is already true serves as a settle step, letting the tab's pending list
        // work run before the list is read.
        TestEnv.idleUntil(() -> true); // the sale tab's list replaces the rentals
        RecyclerView sales = (RecyclerView) houses.findViewById(R.id.house_rent_recycler);
        // Position 0 is the refresh header, so the first seeded sale sits at position 1.
        assertEquals("2300000", ((TextView) item(sales, 1).findViewById(R.id.house_rent_money)).getText().toString());
        houses.findViewById(R.id.house_rent_lease).performClick();
        TestEnv.idleUntil(() -> true);
        final RecyclerView list = (RecyclerView) houses.findViewById(R.id.house_rent_recycler);
        // The returned view is ignored; the call is used only to wait until the seeded rental row
        // exists.
        item(list, 1); // the refresh header, then the seeded rental
        houses.findViewById(R.id.house_rent_share).performClick();
        // The intent is kept because the share screen's result has to be routed back to the house
        // list by hand.
        Intent toShare = shadowOf(houses).getNextStartedActivity();
        ShareHouseRentActivity share = TestEnv.start(toShare);
        final Spinner area = (Spinner) share.findViewById(R.id.house_rent_choose_area);
        // The area spinner is filled from the server, so the test waits for more than the
        // placeholder entry.
        TestEnv.idleUntil(() -> area.getCount() > 1); // "请选择" and the member's bound communities
        // Saving with no photos must be refused first.
        share.findViewById(R.id.id_save_share_house).performClick();
        assertEquals("请选择图片!", ShadowToast.getTextOfLatestToast());

        addPhotos(share, (RecyclerView) share.findViewById(R.id.house_rent_recyler), 4);
        area.setSelection(1);
        ((Spinner) share.findViewById(R.id.house_rent_choose_direction)).setSelection(2);
        ((Spinner) share.findViewById(R.id.house_rent_choose_renovation)).setSelection(1);
        // The field ids and values are parallel arrays of twelve entries each, and value i goes
        // into field i.
        int[] fields = {R.id.house_rent_money, R.id.house_rent_type_ceng, R.id.house_rent_type_ting,
                R.id.house_rent_type_wei, R.id.house_rent_measure_of_area, R.id.house_rent_floor_ceng,
                R.id.house_rent_floor_all_ceng, R.id.house_rent_title_edit, R.id.house_rent_describe,
                R.id.house_rent_contacts, R.id.house_rent_address, R.id.house_rent_phone};
        String[] values = {"2800", "2", "1", "1", "76", "6", "18", "海景花园两房新出租", "近海,家电齐全", "张先生",
                "海景花园3栋", "13800000000"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) share.findViewById(fields[i])).setText(values[i]);
        }
        // Pressing down and then up on the type already chosen must not reset the form, which the
        // title check below confirms.
        View rent = share.findViewById(R.id.private_residence); // the type already chosen keeps the form
        rent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("海景花园两房新出租", text(share, R.id.house_rent_title_edit));
        share.findViewById(R.id.id_save_share_house).performClick();
        // The share screen finishes itself after publishing, so the test waits for isFinishing
        // before reading the toast.
        TestEnv.idleUntil(share::isFinishing);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities started separately, so the share
        // screen's code and intent are replayed into the house list.
        shadowOf(houses).receiveResult(toShare, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        // The refreshed list must show the new title in the first row after the header, so new
        // entries come first.
        TestEnv.idleUntil(() -> "海景花园两房新出租".equals(((TextView) item(list, 1).findViewById(R.id.house_rent_describe))
                .getText().toString()));

        item(list, 1).performClick();
        HouseRentDetailActivity detail = TestEnv.start(shadowOf(houses).getNextStartedActivity());
        assertEquals("小区：" + area.getItemAtPosition(1), text(detail, R.id.house_rent_detail_send_community));
        // The room, hall and bath counts 2, 1 and 1 typed into the form come back as one layout
        // line.
        assertEquals("户型：2室1厅1卫", text(detail, R.id.house_rent_detail_type));
        // The direction line joins both spinner choices with a full-width space between them.
        assertEquals("朝向：" + ((Spinner) share.findViewById(R.id.house_rent_choose_direction)).getSelectedItem()
                + "　装修：" + ((Spinner) share.findViewById(R.id.house_rent_choose_renovation)).getSelectedItem(),
                text(detail, R.id.house_rent_detail_direction));
        RecyclerView images = (RecyclerView) detail.findViewById(R.id.img_recycler);
        assertEquals(4, images.getAdapter().getItemCount());
        // The first tap asks for CALL_PHONE; Robolectric records the request and starts the
        // permission request action.
        detail.findViewById(R.id.house_ren_detail_phone_call).performClick(); // asks for the call permission first
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        // The grant is set on the shadow, then the result is delivered by hand, and only after
        // that does the dial intent with the form's phone number appear.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Uri.parse("tel:13800000000"), shadowOf(detail).getNextStartedActivity().getData());

        // the big-image viewer loads the uploaded picture from the server
        item(images, 3).findViewById(R.id.image_item_iv).performClick();
        final ViewPager pager = (ViewPager) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.viewpager);
        // Each poll advances the main looper clock by 20 ms, so delayed image loading can run,
        // until the first pager page has a drawable.
        TestEnv.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null;
        });
        // The viewer opens on the tapped image, index 3 of the four.
        assertEquals(3, pager.getCurrentItem());
        // NetworkDispatcher threads are counted before and after a second viewer opens; the counts
        // must match.
        int dispatchers = volleyThreads();
        item(images, 0).findViewById(R.id.image_item_iv).performClick(); // a second viewer starts no more threads
        assertEquals(dispatchers, volleyThreads());
    }

    @Test
    public void rentListPagesOnAfterAFailedRefreshAndRowsShowOnlyTheirOwnPhoto() throws Exception {
        // Eleven uploads run, i from 0 to 10, and the counter lets the test wait until each
        // success callback has arrived.
        final int[] published = {0}; // ten more rentals of the member without a photo, then one with
        HttpResultCallBack counted = new HttpResultCallBack() {
            public void onSuccess(int type, Object o) { published[0]++; }
            public void onFail(int type, Object o) { }
        };
        // A bare activity serves only as the context the upload request takes.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i <= 10; i++) {
            // The app's verification parameters are the base, extended with member, community and
            // the renting type.
            Map<String, String> params = new HttpRequestAction(app, null).getVerificationParams();
            params.put("membersPkno", "1001");
            params.put("communityPkno", "C001");
            params.put("rentalSales", "renting");
            params.put("houseTitle", i < 10 ? "无照片房源" + i : "有照片房源");
            List<InputStream> photo = new ArrayList<>();
            // Only the last upload gets a photo stream; the first ten send an empty list.
            if (i == 10) {
                photo.add(new FileInputStream(writeImage(new File(app.getFilesDir(), "house.jpg"), Color.GREEN)));
            }
            // The request is only constructed here, with no start call; the wait below counts its
            // success callbacks.
            new HttpRequestUploadHeadImage(any, photo, params, "https://community-app.example/app/android/saveHouse.do", counted, 38);
        }
        // Each upload must be stored before the list opens, so the new rentals fall onto its
        // pages.
        TestEnv.idleUntil(() -> published[0] == 11);

        HouseRentActivity houses = Robolectric.buildActivity(HouseRentActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) houses.findViewById(R.id.house_rent_recycler);
        final List<String> stray = new ArrayList<>(); // rows without a photo of their own that show one
        // Each row is checked as it attaches: a title without a photo whose drawee view still has
        // a controller shows an image it does not own, as a reused row could.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            public void onChildViewAttachedToWindow(View row) {
                TextView title = (TextView) row.findViewById(R.id.house_rent_describe);
                if (title != null && title.getText().toString().startsWith("无照片房源")
                        && ((SimpleDraweeView) row.findViewById(R.id.house_rent_img)).getController() != null) {
                    stray.add(title.getText().toString());
                }
            }
            public void onChildViewDetachedFromWindow(View row) { }
        });
        // The first page holds ten rows once the header and footer are left out.
        TestEnv.idleUntil(() -> rows(list) == 10);
        // Dragging from the bottom edge towards the top scrolls down, repeated until the short
        // last page adds rows.
        TestEnv.idleUntil(() -> { // scrolling to the end loads the short last page
            drag(list, list.getHeight() - 10, 10);
            return rows(list) > 10;
        });
        // The full count is kept to prove that a failed refresh keeps every loaded row.
        final int all = rows(list);
        assertEquals(new ArrayList<String>(), stray);

        // Back at the top, a downward drag pulls the refresh header instead of scrolling.
        list.scrollToPosition(0);
        TestEnv.idleUntil(() -> true);
        // The current network is kept so it can be given back after the offline refresh.
        NetworkInfo network = network(null); // a refresh without network fails and the spinner stops
        drag(list, 10, list.getHeight() - 10);
        // The clock moves 100 ms per poll until the header shows its idle pull label again,
        // meaning the spinner has stopped.
        TestEnv.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shows(list, "下拉刷新");
        });
        assertEquals(all, rows(list));
        network(network);
        // With the network back, a refresh replaces the list with the first page only, which is
        // ten rows.
        drag(list, 10, list.getHeight() - 10); // the next pull refreshes: a full first page
        TestEnv.idleUntil(() -> rows(list) == 10);
        // Paging only resumes once the header has closed, so each poll advances the clock before
        // it drags again.
        TestEnv.idleUntil(() -> { // and paging goes on, once the refresh header has closed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drag(list, list.getHeight() - 10, 10);
            return rows(list) == all;
        });
    }

    @Test
    public void suggestionIsListedAndAnsweredWithFourPhotos() throws Exception {
        SuggestionActivity form = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        form.findViewById(R.id.id_save_complaint).performClick();
        assertEquals("请选择类型!", ShadowToast.getTextOfLatestToast());
        // The suggestion kind is picked here; the list icon check below depends on it.
        form.findViewById(R.id.suggestion_advice_tv).performClick();
        final RecyclerView[] types = new RecyclerView[1];
        // The category popup is reopened on each poll until the server's categories have arrived
        // and the list has an adapter.
        TestEnv.idleUntil(() -> { // the categories come from the server
            form.findViewById(R.id.suggestion_choose).performClick();
            types[0] = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.id_time_service_recycler);
            return types[0].getAdapter() != null;
        });
        // The row view is itself the TextView, and its text must be copied into the type field.
        TextView type = (TextView) item(types[0], 1);
        type.performClick();
        assertEquals(type.getText().toString(), text(form, R.id.complaint_type_tv));
        ((TextView) form.findViewById(R.id.complaint_content)).setText("路灯");
        form.findViewById(R.id.id_save_complaint).performClick();
        assertEquals("内容不能小于5字!", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.complaint_content)).setText("建议小区北门晚上多开一盏路灯");
        addPhotos(form, (RecyclerView) form.findViewById(R.id.repair_recyler), 1);
        form.findViewById(R.id.id_save_complaint).performClick();
        // A successful save opens the suggestion list, started through TestEnv.
        SuggestionListActivity list = TestEnv.start(TestEnv.nextStarted(form));
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.suggestion_list_recycler);
        // The new suggestion is row 0, so this list has no header row and shows the newest entry
        // first.
        assertEquals("建议小区北门晚上多开一盏路灯",
                ((TextView) item(rows, 0).findViewById(R.id.suggestion_list_item_content)).getText().toString());
        // The icon resource tells the kinds apart: the suggestion icon on the new row and the
        // complaint icon on the seeded last row.
        assertEquals(R.mipmap.suggestion_suggest, shadowOf(item(rows, 0)
                .findViewById(R.id.suggestion_list_item_img).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.suggestion_complait, shadowOf(item(rows, rows.getAdapter().getItemCount() - 1) // the seeded complaint
                .findViewById(R.id.suggestion_list_item_img).getBackground()).getCreatedFromResId());

        item(rows, 0).performClick();
        SuggestionDetailActivity detail = TestEnv.start(shadowOf(list).getNextStartedActivity());
        assertTrue(text(detail, R.id.complaint_management_describeContent).contains("建议小区北门晚上多开一盏路灯"));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.img_recycler)).getAdapter().getItemCount());
        assertEquals("13800000000", text(detail, R.id.complaint_phone));
        // An empty reply must be refused before any photos are added.
        detail.findViewById(R.id.complaint_confirm).performClick();
        assertEquals("回复内容不能为空!", ShadowToast.getTextOfLatestToast());
        ((TextView) detail.findViewById(R.id.complaint_deal_content)).setText("补充: 北门东侧");
        addPhotos(detail, (RecyclerView) detail.findViewById(R.id.suggestion_detail_recycler), 4);
        detail.findViewById(R.id.complaint_confirm).performClick();
        final ViewGroup replies = (ViewGroup) detail.findViewById(R.id.suggestion_review_recycler);
        // The reply list fills in asynchronously, and exactly one reply is expected.
        TestEnv.idleUntil(() -> replies.getChildCount() == 1);
        assertTrue(((TextView) replies.findViewById(R.id.suggestion_review_name)).getText().toString().startsWith("自己回复("));
        // The fourth photo slot only counts as filled when it has a click listener, which shows
        // that four photos reached the reply.
        assertTrue(replies.findViewById(R.id.review_four).hasOnClickListeners()); // all four photos went up
    }

    @Test
    public void feedbackReplyPushOpensTheFeedbackWithItsReplies() {
        // The bundle mimics a push broadcast: an int action code and a JSON payload whose message
        // field is itself a JSON string holding the feedback key.
        Bundle push = new Bundle();
        push.putInt("action", 10001);
        push.putByteArray("payload", "{\"type\":\"MEM_FEEDBACK\",\"message\":\"{\\\"feedbackPkno\\\":\\\"FB001\\\"}\"}".getBytes());
        // The receiver is called directly with the application as context, and it must post a
        // notification.
        new BlkGeTuiReceiver().onReceive(app, new Intent().putExtras(push));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's content intent carries the detail screen intent, which is
        // opened twice below.
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        NetworkInfo network = network(null); // the feedback cannot arrive: a reply tapped before is ignored
        // With no network the feedback cannot load, so the reply typed and confirmed on this
        // screen must not be posted.
        SuggestionDetailActivity offline = TestEnv.start(shadowOf(n.contentIntent).getSavedIntent());
        ((TextView) offline.findViewById(R.id.complaint_deal_content)).setText("收到");
        offline.findViewById(R.id.complaint_confirm).performClick();
        network(network);
        // The second start from the same notification intent runs with the network restored.
        SuggestionDetailActivity detail = TestEnv.start(shadowOf(n.contentIntent).getSavedIntent());
        final ViewGroup replies = (ViewGroup) detail.findViewById(R.id.suggestion_review_recycler);
        // Exactly one reply appears, the seeded management reply, which proves the offline reply
        // was dropped.
        TestEnv.idleUntil(() -> replies.getChildCount() == 1);
        assertTrue(text(detail, R.id.complaint_management_describeContent).contains("3栋楼下垃圾桶未及时清理"));
        assertTrue(((TextView) replies.findViewById(R.id.suggestion_review_name)).getText().toString().startsWith("管理回复("));
        assertEquals("已安排保洁清理,感谢反馈", ((TextView) replies.findViewById(R.id.suggestion_review_content)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void receiverAddressIsSavedAndListedForTheMember() {
        ReceiverAddressActivity screen = Robolectric.buildActivity(ReceiverAddressActivity.class).setup().get();
        // An empty form must be refused before any spinner is set.
        screen.findViewById(R.id.chat_receiver_confirm).performClick();
        assertEquals("请填完整信息!", ShadowToast.getTextOfLatestToast());
        final Spinner province = (Spinner) screen.findViewById(R.id.chat_receiver_address_province);
        final Spinner city = (Spinner) screen.findViewById(R.id.chat_receiver_address_city);
        final Spinner area = (Spinner) screen.findViewById(R.id.chat_receiver_address_area);
        // Province, city and district are chosen in order, and choose waits until each list holds
        // the wanted entry, so a dependent list can fill after its parent is chosen.
        choose(province, "广东省");
        choose(city, "珠海市");
        choose(area, "斗门区");
        ((TextView) screen.findViewById(R.id.chat_receiver_address_name)).setText("张三");
        ((TextView) screen.findViewById(R.id.chat_receiver_address_phone)).setText("1380000");
        ((TextView) screen.findViewById(R.id.chat_receiver_address_detail)).setText("井岸镇1号");
        // A seven-digit phone number must be rejected.
        screen.findViewById(R.id.chat_receiver_confirm).performClick();
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.chat_receiver_address_phone)).setText("13800000000");
        screen.findViewById(R.id.chat_receiver_confirm).performClick();
        // A successful save finishes the screen and sets result code 101.
        TestEnv.idleUntil(screen::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(101, shadowOf(screen).getResultCode());
        // The result joins province, city, district and detail address, then name and phone,
        // separated by spaces.
        String address = "广东省珠海市斗门区井岸镇1号 张三 13800000000";
        assertEquals(address, shadowOf(screen).getResultIntent().getStringExtra("data"));

        final List<ReceiverAddress> saved = new ArrayList<>();
        // The member's saved addresses are fetched independently of the screen, using member key
        // 1001.
        new HttpRequestChatReceiverAddress(app, new HttpResultCallBack() {
            public void onSuccess(int type, Object o) { saved.addAll((List<ReceiverAddress>) o); }
            public void onFail(int type, Object o) { }
        }).requestStart("1001");
        TestEnv.idleUntil(() -> !saved.isEmpty());
        // The last entry in the fetched list is the address just saved.
        assertEquals(address, saved.get(saved.size() - 1).getCertificationAddress());
    }

    @Test
    public void receiverAddressCancelClosesTheScreen() {
        ReceiverAddressActivity screen = Robolectric.buildActivity(ReceiverAddressActivity.class).setup().get();
        screen.findViewById(R.id.chat_receiver_cancel).performClick();
        // Cancel only has to finish the screen; nothing is saved or checked.
        assertTrue(screen.isFinishing());
    }

    /** Selects the spinner's entry with that text and lets the screen react. */
    static void choose(final Spinner spinner, final String entry) {
        // Polls until an entry with that exact text exists, since the spinner may still be
        // filling, then selects its index.
        TestEnv.idleUntil(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (entry.equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        // One more settle step lets the selection listener run, such as refilling a dependent
        // spinner.
        TestEnv.idleUntil(() -> true);
    }

    /** Adds photos through the add cell → album, returned the way AlbumActivity passes on PhotoActivity's result. */
    static void addPhotos(Activity screen, RecyclerView cells, int count) throws Exception {
        // The last cell of the grid is the add cell, wherever the earlier photos sit.
        item(cells, cells.getAdapter().getItemCount() - 1).performClick();
        // The chooser dialog's album entry starts the album activity, whose intent is then
        // answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Intent toAlbum = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The red channel is 40 times i, giving distinct colours 0, 40, 80 and 120 for four
            // photos.
            paths.add(writeImage(new File(screen.getFilesDir(), "photo" + i + ".jpg"), Color.rgb(40 * i, 80, 120)).getPath());
        }
        // The paths are returned under the "result" key as a string list with RESULT_OK.
        shadowOf(screen).receiveResult(toAlbum, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
    }

    /** Takes the device's network away (null) or gives it back; returns the one it had. */
    static NetworkInfo network(NetworkInfo info) {
        // Reads the service from the runtime application, so this static helper needs no instance
        // field.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The old value is returned so the caller can restore it; setting null makes
        // getActiveNetworkInfo report no network.
        NetworkInfo had = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(info);
        return had;
    }

    /** The rows of a pull-to-refresh list (without its refresh header and load-more footer). */
    static int rows(RecyclerView list) {
        // Two is subtracted for the header and footer, so an adapter with 12 items gives 10 rows;
        // a list without an adapter counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    /**
     * findViewsWithText searches the view and its descendants for views whose text matches, and is
     * used here to spot the refresh header's label.
     */
    static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The live request threads of all Volley queues. */
    static int volleyThreads() {
        // Every live thread in the process is scanned, and only alive NetworkDispatcher instances
        // are counted.
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            n += t instanceof NetworkDispatcher && t.isAlive() ? 1 : 0;
        }
        return n;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and a null pointer exception if the
     * id is not found.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of one row, once the list has it (replies arrive on the main looper). */
    static View item(final RecyclerView list, final int position) {
        // Waits until the adapter has more than position items, so position 1 needs at least 2,
        // then forces measure and layout at 480 wide and at most 2000 high so rows are bound
        // without a window.
        TestEnv.idleUntil(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
            // A row laid out beyond the measured height has no holder, so polling continues until
            // the bound holder exists.
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder exists once the wait returns, so its item view can be returned directly.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A real 64x48 JPEG file. */
    static File writeImage(File file, int color) throws Exception {
        // The parent directories are created first; the boolean result is ignored, so the
        // directory may already exist.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // The single-colour bitmap is compressed at quality 90 into the file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed before returning so the file is complete when a reader or uploader
        // opens it.
        out.close();
        return file;
    }
}
