/*
 * Tests photo picking on the repair screen: a dialog option opens AlbumActivity, an album opens
 * PhotoActivity, and the picked photos come back as paths of copied files through two activity
 * results. The repair grid then shows them with delete buttons and a pager viewer. Media is the
 * ContentProvider that serves the images as rows kept in a static list. Rows are added by add,
 * through the content resolver, or by the scan_file call, and the album and photo screens read
 * them back with query.
 */
package cn.norvevio.shequbao.services;

import static cn.norvevio.shequbao.services.ServicesTest.item;
import static cn.norvevio.shequbao.services.ServicesTest.text;
import static cn.norvevio.shequbao.services.ServicesTest.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.TestEnv;
import cn.norvevio.shequbao.ui.activity.AlbumActivity;
import cn.norvevio.shequbao.ui.activity.PhotoActivity;
import cn.norvevio.shequbao.ui.activity.RepairActivity;

/** The photo picker (album → photos, at most 4, size limit), the photo cells and the big-image viewer. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Before
    public void setUp() {
        ServicesTest.setUpApp();
    }

    @Test
    public void albumPicksUpToFourPhotosRefusesBigOnesAndShowsThem() throws Exception {
        // Five photos in one DCIM folder with a recorded size of 2000 bytes each; the size column
        // is what the picker reads, not the files' real length.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        for (int i = 0; i < 5; i++) {
            Media.add(writeImage(new File(dir, "p" + i + ".jpg"), Color.BLUE), 2000);
        }
        // 20 * 1000 * 1024 = 20,480,000 bytes recorded for the sixth photo, which the picker must
        // refuse as too big.
        Media.add(writeImage(new File(dir, "big.jpg"), Color.GREEN), 20L * 1000 * 1024);
        RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
        RecyclerView cells = (RecyclerView) repair.findViewById(R.id.repair_recyler);
        // The first cell of an empty grid opens the dialog whose photo option starts the album
        // screen.
        item(cells, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        Intent toAlbum = shadowOf(repair).getNextStartedActivity();
        AlbumActivity album = TestEnv.start(toAlbum);
        // All files share one parent folder, so they form a single album at position 0.
        item((RecyclerView) album.findViewById(R.id.id_recyclerview_album), 0).performClick();
        Intent toPhotos = shadowOf(album).getNextStartedActivity();
        PhotoActivity photos = TestEnv.start(toPhotos);
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.id_recyclerview_album);
        item(grid, 0).findViewById(R.id.id_item_image).performClick(); // newest first: big.jpg
        assertEquals("图片太大,请重新选择!", ShadowToast.getTextOfLatestToast());
        // Cells 1 to 5 are the five small photos. The first four are taken and the fifth is
        // refused with the limit toast.
        for (int i = 1; i <= 5; i++) {
            item(grid, i).findViewById(R.id.id_item_image).performClick();
        }
        assertEquals("最多只能选4张图片！", ShadowToast.getTextOfLatestToast());
        assertEquals("(4/4)完成", text(photos, R.id.bottom_btn));

        photos.findViewById(R.id.bottom_btn).performClick();
        TestEnv.idleUntil(photos::isFinishing);
        // The picker returns paths of copied files under the key "result".
        List<String> copies = shadowOf(photos).getResultIntent().getStringArrayListExtra("result");
        assertEquals(4, new HashSet<>(copies).size()); // each picked photo gets a copy of its own
        for (String copy : copies) {
            // Each copy must exist as a file on disk.
            assertTrue(copy, new File(copy).isFile());
        }
        // Results are passed back by hand: photos to album, then album to repair, each under the
        // intent that started that screen.
        shadowOf(album).receiveResult(toPhotos, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(album.isFinishing());
        shadowOf(repair).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(4, cells.getAdapter().getItemCount()); // four photos, no add cell

        // Deletes the second photo cell.
        item(cells, 1).findViewById(R.id.repair_item_delete).performClick();
        assertEquals(4, cells.getAdapter().getItemCount()); // three photos and the add cell again
        item(cells, 2).performClick(); // the viewer (its pages are not laid out: decoding a local file
                                       // through ImageView needs java.io opened to Robolectric)
        PopupWindow viewer = shadowOf(repair.getApplication()).getLatestPopupWindow();
        ViewPager pager = (ViewPager) viewer.getContentView().findViewById(R.id.viewpager);
        // The viewer pages through the three remaining photos and opens at the tapped cell's
        // index, 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    /** The device's media store: images and their thumbnails as rows, and the scanner's scan_file call. */
    public static class Media extends ContentProvider {
        /**
         * Static so that add and the provider instance share the rows; rows stay in insertion
         * order with _ID equal to position + 1.
         */
        static final List<ContentValues> images = new ArrayList<>();

        static void add(File file, long size) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, file.getPath());
            v.put(MediaStore.Images.Media.SIZE, size);
            // Rows whose files share a parent path get the same bucket id, so they group into the
            // same album.
            v.put(MediaStore.Images.Media.BUCKET_ID, file.getParent().hashCode());
            v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            // Goes through the content resolver, so the registered provider's insert stores the
            // row.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }

        @Override
        public boolean onCreate() {
            images.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // Ids stay 1-based and gapless because nothing is ever deleted; the same path inserted
            // twice gets two rows.
            row.put(MediaStore.Images.Media._ID, images.size() + 1);
            images.add(row);
            // The returned URI ends with the new id; the sixth insert gives .../6.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Thumbnail queries get an empty cursor with the requested columns, so callers find no
            // thumbnails.
            if (uri.getPath().contains("thumbnails")) {
                return cursor;
            }
            for (ContentValues row : images) {
                // With a selection, only the row whose _ID equals args[0] is returned; the
                // selection text itself is not read. Without one, all rows are returned in
                // insertion order, whatever the sort order asked for.
                if (selection == null || row.getAsString(MediaStore.Images.Media._ID).equals(args[0])) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // A requested column the row lacks comes back as null.
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name is not checked: arg is taken as a file path, and the row records the
            // file's real length.
            File file = new File(arg);
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, file.getPath());
            v.put(MediaStore.Images.Media.SIZE, file.length());
            Bundle out = new Bundle();
            // The new row's URI goes back under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
