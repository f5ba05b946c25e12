/*
 * Gets an image either from the camera or from the gallery and hands it to subclasses through
 * getPlayImage. setHeadIcon shows one reused ChooseDialog. The camera branch fixes a timestamped
 * JPEG path in mPhotoGraphUri before launching the capture, and on RESULT_OK onActivityResult
 * calls getPlayImage(null) so that path is kept. Gallery results under request codes 3 and 4 call
 * getPlayImage(data), which turns the returned content URI into a file path by querying
 * MediaStore. dataRecycle is a separate helper that frees Bitmaps held in a list.
 */
package cn.norvevio.shequbao.base;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

import cn.norvevio.shequbao.R;
import cn.norvevio.shequbao.utils.DialogOnClickListener;
import cn.norvevio.shequbao.view.ChooseDialog;

import java.io.File;
import java.util.List;

/**
 * 拍照/相册选图的基类: setHeadIcon() 弹出选择框, 拍照由本类完成, 相册由子类 toPhoto() 打开.
 * 拍照结果和相册(请求码 3/4)结果都经 getPlayImage(Intent) 交给子类, 图片地址在 mPhotoGraphUri
 * (file:// 形式). 子类用 AlbumActivity 时(请求码 10000)自己在 onActivityResult 里取 "result".
 */
public class GetCamaraBaseActivity extends BaseActivity implements DialogOnClickListener {

    /** 拍照的请求码 */
    private static final int REQUEST_CAMERA = 1;
    /** 相册选图的请求码(KITKAT 及以上 / 以下), 子类 toPhoto() 用它们打开系统相册 */
    private static final int REQUEST_ALBUM_KITKAT = 3;
    private static final int REQUEST_ALBUM = 4;

    /** 拍照或选中图片的地址, file:// 形式 */
    protected Uri mPhotoGraphUri;
    private ChooseDialog mChooseDialog;

    /**
     * 弹出拍照/相册选择框
     */
    public void setHeadIcon() {
        // Created on first use and reused on every later call.
        if (mChooseDialog == null) {
            mChooseDialog = new ChooseDialog(this, this);
        }
        mChooseDialog.showDialog();
    }

    @Override
    public void onDialogClick(View view, Object... objects) {
        // Closed before either action so it does not stay up behind the camera or gallery screen;
        // a click on any other view only closes it.
        mChooseDialog.closeDialog();
        if (view.getId() == R.id.camera) {
            toCamera();
        } else if (view.getId() == R.id.photo) {
            toPhoto();
        }
    }

    /**
     * 拍照: 照片存到 SD 卡 blk/img 下, 地址先记在 mPhotoGraphUri
     */
    private void toCamera() {
        // Creates the folder and its parents on first use, so a capture lands at a path such as
        // <external storage>/blk/img/<millis>.jpg.
        File dir = new File(Environment.getExternalStorageDirectory() + "/blk/img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each capture its own file name. The URI must be stored
        // now because the camera result is never read for a location.
        mPhotoGraphUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera app to write the full image to this path rather than
        // return a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoGraphUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 打开相册, 由子类实现(先调 super)
     */
    public void toPhoto() {
    }

    /**
     * 拿到图片后调用, 子类先调 super 再读 mPhotoGraphUri.
     * 相册返回时 data 带着图片的 content 地址, 这里换成 file:// 地址(查不到路径时保留原地址);
     * 拍照时 mPhotoGraphUri 已经设好.
     */
    public void getPlayImage(Intent data) {
        // For a null intent or one without a URI, as in the camera case, mPhotoGraphUri keeps its
        // earlier value.
        if (data != null && data.getData() != null) {
            String path = getImagePath(data.getData());
            mPhotoGraphUri = path != null ? Uri.fromFile(new File(path)) : data.getData();
        }
    }

    /**
     * 由图片的 content 地址(含 KITKAT 的文档地址)得到文件路径
     */
    private String getImagePath(Uri uri) {
        // A file URI already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        // Only documents from the media provider are rewritten into an id query. Other content
        // URIs, and every URI before KITKAT, are queried directly for their DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档地址形如 image:123, 按 id 到媒体库查
            selection = MediaStore.Images.Media._ID + "=?";
            // Takes the part after the first colon. A document id with no colon gives a
            // one-element array, and this index then throws.
            selectionArgs = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        String path = null;
        // Only the DATA column is requested, so index 0 below is that column. A null cursor or
        // zero rows leaves the path null.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results return without calling getPlayImage. After a cancelled capture,
        // mPhotoGraphUri still holds the path set by toCamera.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // Passing null keeps the path chosen in toCamera; the camera's result intent is not
            // read.
            getPlayImage(null);
        } else if (requestCode == REQUEST_ALBUM_KITKAT || requestCode == REQUEST_ALBUM) {
            getPlayImage(data);
        }
    }

    /**
     * 回收列表里的图片并清空列表
     */
    public void dataRecycle(List list) {
        // Only Bitmaps that are not yet recycled get recycled. Other element types are skipped,
        // but clear below still removes them.
        for (Object object : list) {
            if (object instanceof Bitmap && !((Bitmap) object).isRecycled()) {
                ((Bitmap) object).recycle();
            }
        }
        list.clear();
        System.gc();
    }
}
