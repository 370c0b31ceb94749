/*
 * Reads a whole text source into one string. Paths starting with the asset prefix are opened from
 * the app's assets through the EngineManager context, and any other path is opened as a file. The
 * path overload catches every exception, prints it and returns null. The stream overload lets
 * IOException through, and its finally block closes the stream it was handed.
 */
package com.sina.engine.base.request.util;

import com.sina.engine.base.manager.EngineManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读取文本内容：file:///android_asset/开头的从assets读，其它按文件路径读
 */
public class ContentReader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * @param path    路径
     * @param charset 编码，null为UTF-8
     * @return 内容，读不到时为null
     */
    public static String read(String path, String charset) {
        try {
            InputStream in;
            // A null path throws here inside the try, so it also ends in a null result.
            if (path.startsWith(ASSET_PREFIX)) {
                in = EngineManager.getInstance().getContext().getAssets().open(path.substring(ASSET_PREFIX.length()));
            } else {
                in = new FileInputStream(path);
            }
            return read(in, charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读完并关闭输入流
     */
    public static String read(InputStream in, String charset) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // A null charset means UTF-8. An unknown charset name throws
            // UnsupportedEncodingException, which the path overload turns into null.
            return out.toString(charset == null ? "UTF-8" : charset);
        } finally {
            in.close();
        }
    }
}
