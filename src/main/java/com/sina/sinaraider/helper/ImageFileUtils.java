/*
 * Writes bitmaps as JPEG files under the app's images storage directory, and turns picker, camera
 * or gallery URIs into file-system paths. saveBitmap returns the written file's absolute path, or
 * null on any failure. getPathFromUri chooses by scheme. File URIs give their path directly.
 * Document URIs from the media or external-storage providers become a media-store query or a
 * primary-volume path, and other content URIs query the data column through queryDataColumn.
 */
package com.sina.sinaraider.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sina.engine.base.storage.InternalStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片文件：保存图片到应用目录，把图库返回的Uri换成文件路径
 */
public class ImageFileUtils {

    /**
     * 图片保存的子目录
     */
    private static final String IMAGE_DIR = "images";

    /**
     * 把图片以JPEG保存到应用的images目录，同名文件被覆盖。
     *
     * @return 文件的绝对路径，图片为空或写入失败时为null
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        // A recycled bitmap cannot be compressed, so it is rejected up front, like a missing one.
        if (context == null || TextUtils.isEmpty(fileName) || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File file = new File(InternalStorageUtils.getStorageDir(context, IMAGE_DIR), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is 90 on the 0 to 100 JPEG scale; a false return from compress means the
            // encoder failed, so no path is reported.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 图库、相机或文件选择返回的Uri对应的本地文件路径：file:// 直接取路径，
     * content:// 查询媒体库的_data列（API 19起的文档Uri先换成媒体库Uri）。取不到时为null。
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI without a scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }
        // Document URIs exist only from API 19, so older systems go straight to the data column
        // query.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // 例如 "image:42"
                String[] parts = documentId.split(":");
                if (parts.length == 2) {
                    return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{parts[1]});
                }
                return null;
            }
            if ("com.android.externalstorage.documents".equals(authority)) {
                // 例如 "primary:DCIM/a.jpg"
                String[] parts = documentId.split(":");
                // Only the primary volume can be mapped to a path; documents on other volumes give
                // null.
                if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
                return null;
            }
        }
        // This covers content URIs from the media store itself and document URIs from other
        // providers, whose data column may be absent.
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider has no data column, which yields
                // null rather than an exception.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Query failures, such as a SecurityException, are logged and treated as no path.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
