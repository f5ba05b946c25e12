/*
 * Volley's ImageLoader reads and fills this cache using the URL as key, and least recently used
 * bitmaps are evicted first.
 */
package cn.norvevio.shequbao.view.imageview;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 用的内存图片缓存: LruCache, 按字节计, 最多 10MB
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        int maxSize = 10 * 1024 * 1024;
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes per row times rows. For example, a 100×100 ARGB_8888 bitmap has 400-byte
                // rows and counts as 40,000, so about 262 of them fit in the limit.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
