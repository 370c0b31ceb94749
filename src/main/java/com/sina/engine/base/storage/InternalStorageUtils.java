/*
 * Resolves directories under the app's private files directory. getStorageDir creates the named
 * subdirectory when it is missing and returns the File in both cases.
 */
package com.sina.engine.base.storage;

import android.content.Context;

import java.io.File;

/**
 * 存储目录：应用私有的files目录为根目录
 */
public class InternalStorageUtils {

    public static File getStorageRoot(Context context) {
        return context.getFilesDir();
    }

    public static File getDefaultStorageDir(Context context) {
        return getStorageRoot(context);
    }

    public static File getStorageDir(Context context, String subDir) {
        File dir = new File(getStorageRoot(context), subDir);
        if (!dir.exists()) {
            // mkdirs also creates missing parents, so a subDir such as "a/b" works.
            dir.mkdirs();
        }
        return dir;
    }
}
