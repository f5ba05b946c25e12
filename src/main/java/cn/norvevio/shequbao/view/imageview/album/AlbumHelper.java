/*
 * Builds the device's photo albums from MediaStore by grouping external images by bucket id. init
 * must run first, since it supplies the ContentResolver used by every query. getImagesBucketList
 * starts a full rebuild each time it is called. The rebuild first loads a map from image id to
 * thumbnail path. It then walks the image rows and creates one Album per bucket, appending an
 * ImageInfo for each row. Finally it copies the albums into a new list in HashMap order and
 * notifies the optional callback.
 */
package cn.norvevio.shequbao.view.imageview.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 专辑帮助类，通过Android手机扫描sdcard上的照片，获取专辑list
 */
public class AlbumHelper {
    public final static int SEND_PHOTO = 1;
    private Context context;
    /**
     * Resolver for all MediaStore queries; it is null until init runs, so building the list before
     * init throws a NullPointerException.
     */
    private ContentResolver mCr;
    // 缩略图列表
    private HashMap<String, String> mThumbnailList = new HashMap<String, String>();
    // 专辑列表
    private HashMap<String, Album> mBucketList = new HashMap<String, Album>();
    /**
     * Optional listener, run after each completed rebuild in getImagesBucketList; it may be null.
     */
    private OtherCallBack mCallBack;

    public void setCallBack(OtherCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void init(Context context, OtherCallBack cBack) {

        // Only the first context is kept; later init calls leave the context and resolver as they
        // are but still replace the callback.
        if (this.context == null) {
            this.context = context;
            mCr = context.getContentResolver();
        }
        setCallBack(cBack);
    }

    /**
     * 得到缩略图
     */
    private void getThumbnail() {
        String[] projection = {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        // No selection or sort order is given, so every thumbnail row on external storage is
        // returned.
        Cursor cur = mCr.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
        getThumbnailColumnData(cur);

    }

    /**
     * 从数据库中得到缩略图
     */
    private void getThumbnailColumnData(Cursor cur) {
        // An empty cursor skips the loop, and the cursor is still closed below.
        if (cur.moveToFirst()) {
            int image_id;
            String image_path;
            int image_idColumn = cur
                    .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                image_id = cur.getInt(image_idColumn);
                image_path = cur.getString(dataColumn);
                // The key is the image id as a decimal string (id 42 gives "42") so it matches the
                // _ID string read per image; a later row for the same image overwrites the earlier
                // path.
                mThumbnailList.put("" + image_id, image_path);
            } while (cur.moveToNext());
        }
        cur.close();
    }

    /**
     * 建立图片和专辑列表
     */
    void buildImagesBucketList() {
        // Each build starts from no albums, so a second call does not add every image again.
        mBucketList.clear();
        // 得到缩略图列表 替换id
        getThumbnail();

        String[] columns = {BaseColumns._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        //获取图片信息 颠倒顺序
        Cursor cur = mCr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, null);
        // Only the moveToLast and moveToPrevious calls below read this cursor, so each album's
        // images are stored in reverse row order.
        assert cur != null;
        if (cur.moveToLast()) {
            //获取到游标中的列索引
            int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int photoSizeIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int bucketDisplayNameIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

            do {

                String _id = cur.getString(photoIDIndex);
                String path = cur.getString(photoPathIndex);
                String bucketName = cur.getString(bucketDisplayNameIndex);
                String bucketId = cur.getString(bucketIdIndex);
                long size = cur.getLong(photoSizeIndex);
                // The first row seen for a bucket creates its Album, taking the display name from
                // that row and starting an empty image list.
                Album bucket = mBucketList.get(bucketId);
                if (bucket == null) {
                    bucket = new Album();
                    mBucketList.put(bucketId, bucket);
                    List<ImageInfo> infos = new ArrayList<ImageInfo>();
                    bucket.setBucketName(bucketName);
                    bucket.setImageList(infos);
                }
                // The count goes up once per appended image, so it equals the size of the image
                // list.
                bucket.setCount(bucket.getCount() + 1);
                ImageInfo imageItem = new ImageInfo();
                imageItem.setImageId(_id);
                imageItem.setImgSize(size);
                imageItem.setImagePath(path);
                // Null when the image has no thumbnail row; ImageAlbumAdapter then falls back to
                // the full image path.
                imageItem.setThumbnailPath(mThumbnailList.get(_id));
                bucket.getImageList().add(imageItem);

            } while (cur.moveToPrevious());
        }
        cur.close();
    }

    /**
     * Each call queries MediaStore again on the calling thread; the album order follows HashMap
     * iteration, not bucket name or id.
     */
    public List<Album> getImagesBucketList() {
        buildImagesBucketList();
        List<Album> tmpList = new ArrayList<Album>();
        Iterator<Map.Entry<String, Album>> itr = mBucketList.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, Album> entry = itr.next();
            tmpList.add(entry.getValue());
        }
        // The callback fires on the calling thread after the rebuild, before the list is returned.
        if (mCallBack != null) {
            mCallBack.callBack();
        }
        return tmpList;
    }

}
