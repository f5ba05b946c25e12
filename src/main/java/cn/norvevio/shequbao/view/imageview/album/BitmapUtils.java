/*
 * Makes a downscaled JPEG copy of an image under external storage and hands back the decoded copy.
 * The three-argument constructor drives the chain: it normalises the path and reserves a new file
 * name. It then decodes a sampled-down bitmap on the caller's thread, and WriteImageTask saves
 * that bitmap in the background. When the write finishes, ReadImageTask decodes the saved file and
 * passes the bitmap and path to BitmapListener. Every failure step calls the listener with (null,
 * null) instead.
 */
package cn.norvevio.shequbao.view.imageview.album;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;

import cn.norvevio.shequbao.utils.Logger;
import cn.norvevio.shequbao.utils.Toaster;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private final String TAG = BitmapUtils.class.getName();
    private Activity mContext;
    /**
     * Receives the end of the copy chain: either the re-read bitmap with its saved path, or (null,
     * null) on failure.
     */
    private BitmapListener mListener;
    /** The number in the last copy's name (milliseconds). */
    private static long mLastName;

    /**
     * Stores only the activity, which getBitmap needs for the screen size; no copy is started.
     */
    public BitmapUtils(Activity context) {
        mContext = context;
    }

    /**
     * 获取bitmap
     *
     * @param imagePath    image路径
     * @param listener     listener
     */
    public BitmapUtils(String imagePath, BitmapListener listener, Activity context) {
        if (imagePath.contains("file://")) {
            imagePath = imagePath.replace("file://", "");
            Logger.e("----1>" + imagePath);
        }
        mListener = listener;
        mContext = context;
        // The new name is reserved before the existence check, so mLastName advances even when no
        // copy is made; this call also creates the target directory.
        String savePath = newPath();
        //判断是否存在
        if (isExist(imagePath) && savePath != null) {
            // getBitmap runs here on the constructor's thread; only the write and the re-read run
            // as tasks.
            new WriteImageTask(getBitmap(imagePath), savePath).execute();
        } else {
            Log.e(TAG, "file or sdcard is not exit");
            Toaster.showShort(mContext, "图片不存在!");
            // On this path the listener is called synchronously, before the constructor returns.
            mListener.result(null, null);
        }
    }

    /**
     * 判断图片是否存在
     *
     * @param path
     * @return
     */
    private boolean isExist(String path) {
        Log.e(TAG, path);
        File file = new File(path);
        return file.exists();
    }

    /**
     * 获取存放图片的目录
     *
     * @return
     */
    private String getFileDir() {
        String s = null;
        // Returns null when external storage is not mounted, which makes newPath return null and
        // sends the constructor to its failure path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdCard = Environment.getExternalStorageDirectory().toString();
            s = sdCard + "/blk/img";
            File file = new File(s);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            Log.e(TAG, "eror:sdcard is null");
        }
        return s;
    }

    /**
     * 生成新的路径
     *
     * @return
     */
    private String newPath() {
        String dir = getFileDir();
        // The file is named by the current time in milliseconds, or by one more than the last name
        // when that is not later, so copies made in the same millisecond get names of their own.
        mLastName = Math.max(System.currentTimeMillis(), mLastName + 1);
        // Example: with the last name at 1000 and the clock still at 1000, the name becomes
        // 1001.jpg; a null directory gives a null path.
        return (dir != null) ? (dir + "/" + mLastName + ".jpg") : null;
    }

    /**
     * 返回 bitmap
     *
     * @param path 路径
     * @return Bitmap 返回的bitmap
     */
    public Bitmap getBitmap(String path) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, newOpts);// 此时返回的bitmap为null
        Log.e(TAG, newOpts.outHeight + "---" + newOpts.outWidth);
        // An image counts as landscape only when it is wider than it is tall by more than 100 px;
        // 1080x1000 differs by 80, so it goes to revitionHeight.
        if (newOpts.outWidth - newOpts.outHeight > 100) {
            return revitionWith(path);
        } else {
            return revitionHeight(path);
        }
    }

    /**
     * 恢复横向图片
     *
     * @param path
     * @return
     */
    private synchronized Bitmap revitionWith(String path) {
        // The target size is the current display size in pixels.
        Display currentDisplay = mContext.getWindowManager().getDefaultDisplay();
        int dw = currentDisplay.getWidth();
        int dh = currentDisplay.getHeight();
        Log.e(TAG, dw + "---" + dh);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, newOpts);// 此时返回的bitmap为null
        Log.e(TAG, newOpts.outHeight + "---" + newOpts.outWidth);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        int be = 1;
        // Example: a 3000x2000 image on a 1080x1920 display gives heightRatio ceil(2000/1920)=2
        // and widthRatio ceil(3000/1080)=3, so the sample size is 3; BitmapFactory rounds it down
        // to a power of two, here 2.
        int heightRatio = (int) Math.ceil(h / (float) dh);
        int widthRatio = (int) Math.ceil(w / (float) dw);

        // 宽高都超过屏幕时取较大的缩放比
        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                be = heightRatio;
            } else {
                be = widthRatio;
            }
        }
        if (be <= 0)
            be = 1;
        Log.e("be", be + "--");

        newOpts.inSampleSize = be;
        // 降低图片从ARGB888到RGB565
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        newOpts.inPurgeable = false;
        // This second decode allocates the pixels and returns null if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);

        return bitmap;
    }

    /**
     * 恢复纵向图片
     *
     * @param path
     * @return
     */
    private synchronized Bitmap revitionHeight(String path) {
        //		 W：720 H：1280
        int dw = 720;
        // Unlike revitionWith, the target here is a fixed 720x1280 regardless of the screen.
        // Example: 3000x4000 gives widthRatio 5 and heightRatio 4, so the sample size is 5, used
        // by BitmapFactory as 4.
        int dh = 1280;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, newOpts);// 此时返回的bitmap为null
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        int be = 1;
        int heightRatio = (int) Math.ceil(h / (float) dh);
        int widthRatio = (int) Math.ceil(w / (float) dw);

        // 宽高都超过目标尺寸时取较大的缩放比
        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                be = heightRatio;
            } else {
                be = widthRatio;
            }
        }
        if (be <= 0)
            be = 1;
        Log.e("be", be + "--");

        newOpts.inSampleSize = be;
        // 降低图片从ARGB888到RGB565
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        newOpts.inPurgeable = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);

        return bitmap;
    }

    /**
     * 计算缩放
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private synchronized int calculateInSampleSize(BitmapFactory.Options options,
                                                   int reqWidth, int reqHeight) {
        // 图片原始高度
        final int height = options.outHeight;
        // 图片原始宽度
        final int width = options.outWidth;

        // Uses rounded ratios and keeps the smaller one, so the result can stay larger than
        // requested: 3000x2000 against 1000x1000 gives ratios 2 and 3, and returns 2.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算缩放比例
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择较小的比例
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 将Bitmap转化成InputStream
     *
     * @param bm
     * @return InputStream
     */
    public static synchronized InputStream bitmap2InputStream(Bitmap bm) {
        // The whole JPEG at quality 100 is held in memory, and the stream reads from that byte
        // array; bm must not be null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

    /**
     * 把bitmap格式化存入文件withName
     *
     * @param bm        bitmap
     * @param imageName 路径
     * @return boolean
     */
    private boolean SaveBitmap(Bitmap bm, String imageName) {
        // Any existing file at the path is deleted first, so createNewFile starts from an empty
        // file.
        File f = new File(imageName);
        if (f.exists()) {
            f.delete();
        }
        boolean isSuccess = false;
        if (bm != null) {
            try {
                f.createNewFile();
                FileOutputStream out = new FileOutputStream(f);
                try {
                    // Saved at quality 60; success is reported once the stream is written and
                    // closed without an IOException.
                    bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.flush();
                } finally {
                    out.close();
                }
                isSuccess = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, "save bitmap is null");
        }
        return isSuccess;

    }

    /**
     * 写文件
     *
     * @param bitmap   the bitmap
     * @param fileName the file name
     * @return the string
     */
    private String imageFileName(Bitmap bitmap, String fileName) {
        boolean isSuccess = SaveBitmap(bitmap, fileName);
        // Failure becomes null, which WriteImageTask treats as a failed write.
        return (!isSuccess) ? null : fileName;
    }

    /**
     * The type Read image task.
     * 读图片的异步task，读完后恢复任务的result方法
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public class ReadImageTask extends AsyncTask<Integer, Integer, Bitmap> {
        /**
         * Decodes the saved file without sampling, as RGB_565; any exception is caught, leaving a
         * null bitmap that reaches the listener as (null, null).
         */
        private Bitmap bitmap;
        private String path;

        /**
         * 回调的构造函数
         *
         * @param imagePath the image path
         */
        public ReadImageTask(String imagePath) {
            this.path = imagePath;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                bitmap = BitmapFactory.decodeFile(path, opt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                mListener.result(bitmap, path);
            } else {
                mListener.result(null, null);
                Log.e(TAG, "read bitmap eror");
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 写图片的异步task，写完后，再去执行读图task
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public class WriteImageTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Writes the sampled bitmap to fileName off the main thread, then either starts the
         * re-read or reports failure.
         */
        private Bitmap bitmap;
        private String fileName;

        /**
         * 构造
         *
         * @param bitmap   bitmap
         * @param fileName fileName
         */
        public WriteImageTask(Bitmap bitmap, String fileName) {
            this.bitmap = bitmap;
            this.fileName = fileName;
        }

        @Override
        protected String doInBackground(Integer... params) {
            return imageFileName(bitmap, fileName);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // The read starts only after the write has completed, so it sees the finished
                // file.
                new ReadImageTask(result).execute();
            } else {
                mListener.result(null, null);
                Log.e(TAG, "wirte bitmap eror");
            }
            if (bitmap != null) {
                // The source bitmap is recycled in both outcomes; the listener receives the
                // re-decoded copy, never this instance.
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * The interface Bitmap listener.
     */
    public interface BitmapListener {
        /**
         * Result.
         *
         * @param bitmap the bitmap
         * @param path   存放bitmap的路径
         */
        void result(Bitmap bitmap, String path);

    }

}
