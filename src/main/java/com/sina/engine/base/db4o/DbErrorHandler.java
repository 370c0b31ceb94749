/*
 * Deletes the file at the given path if it exists, and does nothing when it is missing.
 */
package com.sina.engine.base.db4o;

import java.io.File;

/**
 * 数据库出错时删除损坏的数据库文件，下次打开时重建
 */
public class DbErrorHandler {
    public static void onError(String dbPath) {
        File file = new File(dbPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
