/*
 * Builds the Fresco ImagePipelineConfig on each createConfig call and keeps it in a static field;
 * getImagePipelineConfig returns the kept config, building one first when none exists. Both
 * methods are synchronized on the class, so concurrent first calls build only one config. The disk
 * cache limit steps down from 50 MiB to 20 and then 8 MiB as device storage runs low. Decoded
 * bitmaps use RGB_565 with downsampling, and network loads go through FrescoManager's fetcher.
 */
package com.sina.sinaraider.usercredit;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.sina.sinaraider.request.process.FrescoManager;

import java.io.File;

/**
 * Fresco图片管线的配置：磁盘缓存放在应用的缓存目录下，内存缓存按应用可用内存取值，
 * 网络获取交给FrescoManager（仅WiFi加载图片的开关由它拦截）。
 */
public class FrescoConfigProvider {

    /** 图片磁盘缓存的目录名，位于应用缓存目录下 */
    public static final String IMAGE_PIPELINE_CACHE_DIR = "image_pipeline_cache";

    /** 磁盘缓存上限 */
    public static final long MAX_DISK_CACHE_SIZE = 50L * 1024 * 1024;
    /** 存储空间不足时的磁盘缓存上限 */
    public static final long MAX_DISK_CACHE_SIZE_LOW = 20L * 1024 * 1024;
    /** 存储空间严重不足时的磁盘缓存上限 */
    public static final long MAX_DISK_CACHE_SIZE_VERY_LOW = 8L * 1024 * 1024;

    /** 内存缓存上限 */
    private static final int MAX_MEMORY_CACHE_SIZE = 16 * 1024 * 1024;

    private static ImagePipelineConfig imagePipelineConfig;

    /**
     * 生成新的配置并保存，供之后getImagePipelineConfig取用。应用启动时传给Fresco.initialize。
     */
    public static synchronized ImagePipelineConfig createConfig(Context context) {
        // The application context is kept because the suppliers and the config outlive any
        // activity passed in; the given context is used only when it has no application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(appContext)
                .setBaseDirectoryPathSupplier(new CacheDirSupplier(appContext))
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_SIZE_LOW)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_SIZE_VERY_LOW)
                .build();

        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, halving the memory of each
        // decoded image at the cost of alpha.
        imagePipelineConfig = ImagePipelineConfig.newBuilder(appContext)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(new MemoryParamsSupplier(appContext))
                .setMainDiskCacheConfig(diskCacheConfig)
                .setNetworkFetcher(FrescoManager.getInstance().getConfigNetworkFetcher())
                .build();
        // Each call replaces the stored config, so later getImagePipelineConfig calls return the
        // newest one.
        return imagePipelineConfig;
    }

    /**
     * 当前使用的配置；还没有生成过时先生成。
     */
    public static synchronized ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (imagePipelineConfig == null) {
            createConfig(context);
        }
        return imagePipelineConfig;
    }

    /**
     * 磁盘缓存的根目录：应用缓存目录，在取用时才读，目录被清除后也能拿到。
     */
    static class CacheDirSupplier implements Supplier<File> {
        final Context context;

        CacheDirSupplier(Context context) {
            this.context = context;
        }

        @Override
        public File get() {
            return context.getCacheDir();
        }
    }

    /**
     * 已解码图片的内存缓存：应用可用内存的1/8，最多16MB。
     */
    static class MemoryParamsSupplier implements Supplier<MemoryCacheParams> {
        final Context context;

        MemoryParamsSupplier(Context context) {
            this.context = context;
        }

        @Override
        public MemoryCacheParams get() {
            int maxCacheSize = MAX_MEMORY_CACHE_SIZE;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing service or a non-positive memory class keeps the 16 MiB default.
            if (am != null && am.getMemoryClass() > 0) {
                int memoryClass = am.getMemoryClass() * 1024 * 1024;
                // Example: a memory class of 64 gives 67108864 bytes, and one eighth is 8 MiB,
                // under the cap, so 8 MiB is used. A class of 256 gives 32 MiB, which is capped to
                // 16 MiB.
                maxCacheSize = Math.min(memoryClass / 8, MAX_MEMORY_CACHE_SIZE);
            }
            // In Fresco's order: total size, at most 256 entries, an eviction queue of a quarter
            // of the size holding at most 64 entries, and a largest single entry of a quarter of
            // the size (2 MiB in the 8 MiB example).
            return new MemoryCacheParams(maxCacheSize, 256, maxCacheSize / 4, 64, maxCacheSize / 4);
        }
    }
}
