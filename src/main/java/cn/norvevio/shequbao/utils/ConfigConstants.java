/*
 * Builds the Fresco image pipeline settings. The bitmap memory cache may use a sixth of the
 * maximum heap in total bytes, and the same amount for images waiting to be evicted; the
 * image-count and per-image limits are left at Integer.MAX_VALUE. There are two disk caches, both
 * in a folder named "blk/imgCache". The small-image cache sits in the app's cache directory and
 * the main cache sits in the external storage root. Each may grow to 50 MB, less when the disk
 * runs low.
 */
package cn.norvevio.shequbao.utils;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * 应用常量配置
 * 使用ConfigConstants来管理全局常数.
 */
public class ConfigConstants {

    /** 最多能够使用多少内存 */
    private static final int MAX_HEAP_SIZE = (int)Runtime.getRuntime().maxMemory();

    /** 给图片缓存最多能用多少内存,这里设置内存的六分之一 */
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 6;

    /** 图片磁盘缓存能用多少空间 */
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * Each call builds a new configuration object; the class keeps no instance state.
     */
    public ImagePipelineConfig getImagePipelineConfig(Context context) {
        return configureCaches(context);
    }



    private ImagePipelineConfig configureCaches(Context context) {
        // Example: with a 192 MB heap limit, MAX_MEMORY_CACHE_SIZE is 192 / 6 = 32 MB for both the
        // live cache and the eviction queue. maxMemory is cast from long to int, so the result is
        // only meaningful while the limit is below 2 GiB.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
            MAX_MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
            Integer.MAX_VALUE, // 内存缓存中图片的最大数量。
            MAX_MEMORY_CACHE_SIZE, // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
            Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大数量。
            Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。

        // The supplier always returns the same params object, so the memory limits never change
        // after the pipeline is built.
        Supplier<MemoryCacheParams> supplierMemoryCacheParams =
                new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        return bitmapCacheParams;
                    }
                };


        final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5 * 1024 * 1024;
        final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10 * 1024 * 1024;
        final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "blk/imgCache";

        // Small-image cache: 50 MB normally, 10 MB when disk space is low and 5 MB when it is very
        // low.
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();


        final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;
        final int MAX_DISK_CACHE_LOW_SIZE = 30 * 1024 * 1024;
        final String IMAGE_PIPELINE_CACHE_DIR = "blk/imgCache";

        // Main cache: the same 50 MB cap, cut to 30 MB and 10 MB on low disk space. It uses the
        // same folder name as the small cache but a different base path, so the two never share a
        // directory.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
            .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
            .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
            .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
            .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
            .build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
            .setBitmapMemoryCacheParamsSupplier(supplierMemoryCacheParams)
            .setMainDiskCacheConfig(diskCacheConfig)
            .setSmallImageDiskCacheConfig(diskSmallCacheConfig)
            .build();

        return config;
    }
}
