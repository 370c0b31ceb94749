/*
 * Loads and holds two assets for the Q&A pages: the answer-detail HTML template, read from a raw
 * resource, and a default image copied once from resources into the app's files directory. onLoad
 * fills both and can be called again and again, and getDefaultImageUri can also prepare the image
 * on first use. Both lock on the instance, and the fields are volatile so readers outside the lock
 * see values once they are set. Everything depends on RunningEnvironment supplying an application
 * context; without one nothing is loaded and the getters return null.
 */
package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.util.Log;

import com.android.overlay.OnLoadListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 问答页面使用的模板：回答（问题）详情的HTML模板，以及图片加载失败或缺失时使用的默认图片。
 * 模板来自res/raw/qa_answer_mould.html（由ArticleHtml填充[NEWSCONTENTS]、[FONTSIZE]等），
 * 默认图片从资源复制到应用的files目录，页面以"file://"+路径引用。
 */
public class MouldManager implements OnLoadListener, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field initializer runs before the static block below, so the registered manager is never
     * null.
     */
    protected static MouldManager instance = new MouldManager();

    static {
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static MouldManager getInstance() {
        return instance;
    }

    /** 默认图片所在的目录（files目录下） */
    protected static final String MOULD_DIR = "mould";

    /** 默认图片的文件名 */
    protected static final String DEFAULT_IMAGE_NAME = "qa_default_image.png";

    /**
     * 回答详情的HTML模板，加载前为null
     */
    private volatile String answerDetailMould;

    /**
     * 默认图片的本地路径，准备好之前为null
     */
    private volatile String defaultImageUri;

    public MouldManager() {
    }

    /**
     * 读取模板并准备默认图片。已经加载过的部分不再重复加载，所以可以多次调用。
     * 应用还没有创建完成（没有Context）时什么也不做。
     */
    @Override
    public synchronized void onLoad() {
        Context context = getContext();
        // Nothing is cached on this path, so a later call can still load once the context exists.
        if (context == null) {
            return;
        }
        // A failed read leaves the field null, so the next onLoad tries again.
        if (answerDetailMould == null) {
            answerDetailMould = readRaw(context, R.raw.qa_answer_mould);
        }
        prepareDefaultImage(context);
        LogUtils.d("MOULD", "onLoad: mould=" + (answerDetailMould != null) + ", image=" + defaultImageUri);
    }

    /**
     * 回答详情模板；没有加载时返回null，调用方需要先调用onLoad。
     */
    public String getAnswerDetailMould() {
        return answerDetailMould;
    }

    /**
     * 默认图片的本地文件路径（不带"file://"）。第一次取用时若尚未准备好则先准备。
     */
    public String getDefaultImageUri() {
        // The volatile field is read once without a lock; the lock is taken only while the path is
        // still null, and the preparation under it rechecks the file.
        String uri = defaultImageUri;
        if (uri == null) {
            synchronized (this) {
                Context context = getContext();
                // Without a context the image cannot be prepared and null is returned.
                if (context != null) {
                    prepareDefaultImage(context);
                }
                uri = defaultImageUri;
            }
        }
        return uri;
    }

    protected Context getContext() {
        return RunningEnvironment.getInstance().getApplicationContext();
    }

    /**
     * 默认图片不存在（首次运行或被清除缓存）时从资源复制一份。
     */
    protected void prepareDefaultImage(Context context) {
        File dir = new File(context.getFilesDir(), MOULD_DIR);
        File image = new File(dir, DEFAULT_IMAGE_NAME);
        // A zero-length file counts as missing, so an empty leftover file is copied over; an
        // existing non-empty file is reused without copying.
        if (!image.exists() || image.length() == 0) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getResources().openRawResource(R.drawable.qa_default_image);
                out = new FileOutputStream(image);
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.flush();
            } catch (Exception e) {
                Log.e("MOULD", "default image", e);
                // The partial file is removed so a later check does not reuse a truncated copy;
                // defaultImageUri keeps its previous value, which is null if it was never set.
                image.delete();
                return;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        // Reached only when the file was already present or the copy finished.
        defaultImageUri = image.getAbsolutePath();
    }

    protected static String readRaw(Context context, int resId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding waits until every byte is collected, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Log.e("MOULD", "read mould", e);
            // Any failure, including a missing resource, gives null instead of a partial template.
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Close failures are ignored so the finally blocks never replace the returned value or an
     * earlier exception.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
