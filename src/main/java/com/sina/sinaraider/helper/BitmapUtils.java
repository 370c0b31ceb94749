/*
 * Decodes local images and content URIs into bitmaps at reduced size and turns them upright using
 * the recorded camera orientation. Every decode first reads only the image bounds. It then picks a
 * power-of-two inSampleSize from them (calculateInSampleSize for a target box,
 * sampleSizeForLongSide for a long-side cap) and decodes again with it. The orientation comes from
 * readExifDegrees for file paths or readRotation for URIs, and is applied by rotateBitmap or by
 * one combined scale-and-rotate matrix. The file-path methods catch out-of-memory and runtime
 * failures and return null, while the URI method lets I/O errors through to the caller.
 */
package com.sina.sinaraider.helper;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码（先读尺寸再按2的幂采样）、按拍摄方向旋转。应用里解码本地图片都走这里。
 */
public class BitmapUtils {

    /**
     * decodeFileWithRotation解码时长边的上限，避免大照片占满内存
     */
    private static final int MAX_DECODE_SIZE = 1280;

    /**
     * 按角度（顺时针）旋转图片，得到新图片；角度为0或图片为空时原样返回
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // Any multiple of 360, including 360 and -720, needs no rotation, so the same instance
        // comes back without allocating a copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // If the rotated copy cannot be allocated, the caller still gets the unrotated source,
            // so the result may be sideways but is never null for a non-null input.
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * 按目标宽高计算采样率解码本地图片，图片越大采样越多，不旋转；路径为空或解码失败时返回null
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = decodeFileBounds(path);
            // When the header can't be read, the decoder reports non-positive sizes, so the sample
            // size stays 1 and the second decode returns null, which is passed straight back.
            return decodeFile(path, calculateInSampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取照片的EXIF方向，解码（长边不超过1280像素）后转正；路径为空或解码失败时返回null
     */
    public static Bitmap decodeFileWithRotation(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = decodeFileBounds(path);
            // The image is sampled before rotation, so the cap on the long side holds whichever
            // way the photo is turned; for 4000x3000 the sample is 4 and about 1000x750 pixels are
            // decoded.
            Bitmap bitmap = decodeFile(path, sampleSizeForLongSide(bounds.outWidth, bounds.outHeight, MAX_DECODE_SIZE));
            return rotateBitmap(bitmap, readExifDegrees(path));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解码uri指向的图片：先按2的幂采样到长边不超过两倍maxSize，再精确缩到长边不超过maxSize，
     * 并按拍摄方向（见readRotation）转正。读不出尺寸或解码失败时返回null；
     * 读写出错（IOException、OutOfMemoryError等）原样抛给调用方，已解码的中间图片会先回收。
     */
    public static Bitmap decodeUriScaledWithRotation(ContentResolver resolver, Uri uri, int maxSize)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call returns no bitmap and only fills outWidth and
        // outHeight; the stream is opened again below because this one is already consumed and
        // closed.
        decodeStream(resolver, uri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling only down to twice maxSize keeps enough pixels for the exact, filtered scale
        // that follows; for 4000x3000 with maxSize 1000 the sample is 2, about 2000x1500 is
        // decoded, and the matrix then scales by 0.5 to about 1000x750.
        options.inSampleSize = sampleSizeForLongSide(bounds.outWidth, bounds.outHeight, maxSize * 2);
        Bitmap bitmap = decodeStream(resolver, uri, options);
        if (bitmap == null) {
            return null;
        }

        // done marks a normal return; any throwable on the way, such as an out-of-memory error
        // from createBitmap, leaves it false, so the finally block recycles the decoded bitmap
        // before the error reaches the caller.
        boolean done = false;
        try {
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            Matrix matrix = new Matrix();
            boolean transform = false;
            if (longSide > maxSize) {
                float scale = (float) maxSize / longSide;
                matrix.postScale(scale, scale);
                transform = true;
            }
            int degrees = readRotation(resolver, uri);
            if (degrees != 0) {
                matrix.postRotate(degrees);
                transform = true;
            }
            if (transform) {
                // Scale and rotation share one matrix, so only a single new bitmap is allocated
                // instead of one per step.
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                // createBitmap can hand back the source itself when the matrix changes nothing,
                // and recycling it then would destroy the result.
                if (transformed != bitmap) {
                    bitmap.recycle();
                    bitmap = transformed;
                }
            }
            done = true;
            return bitmap;
        } finally {
            if (!done) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 图片的拍摄方向（顺时针角度）：本地文件按EXIF记录，相册图片按媒体库记录，读不到时为0
     */
    private static int readRotation(ContentResolver resolver, Uri uri) {
        try {
            // A file URI is read through its path with ExifInterface, while a content URI asks the
            // media store for its orientation column; any other scheme, or any exception, gives 0.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return readExifDegrees(uri.getPath());
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                Cursor cursor = resolver.query(uri,
                        new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            return cursor.getInt(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            // 读不到方向时按原样处理
        }
        return 0;
    }

    /**
     * 2的幂的采样率：采样后的宽高都不小于目标宽高。例如 1000x800 到 100x100 得到 8。
     */
    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Non-positive targets put no limit on the size, so the full image is decoded.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The halves are compared so the loop stops one step before either side would drop
            // below its target, keeping both decoded sides at least as large as requested.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 2的幂的采样率：采样后长边不超过maxLongSide。例如 3000x2000 到 1280 得到 4。
     */
    static int sampleSizeForLongSide(int width, int height, int maxLongSide) {
        int sample = 1;
        int longSide = Math.max(width, height);
        // Doubling stops at the first power of two where the integer-divided long side fits; an
        // image already within the limit keeps 1.
        while (longSide / sample > maxLongSide) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 照片的EXIF方向换成顺时针角度，读不到时为0
     */
    private static int readExifDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed EXIF orientations, like a missing tag, fall to 0 and are
                // not corrected.
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 只读本地图片的宽高（outWidth、outHeight），不解码像素
     */
    private static BitmapFactory.Options decodeFileBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // No bitmap is returned here; on a missing or undecodable file the decoder leaves the
        // sizes non-positive rather than throwing.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static Bitmap decodeFile(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 打开uri解码一次（只读尺寸时inJustDecodeBounds为true），用完关闭输入流
     */
    private static Bitmap decodeStream(ContentResolver resolver, Uri uri, BitmapFactory.Options options)
            throws IOException {
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            // openInputStream may throw before in is set, which is why closeQuietly accepts null;
            // that IOException still propagates.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Close failures are swallowed so they never replace the decode result or an exception already
     * in flight.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
