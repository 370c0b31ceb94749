/*
 * Starts a gallery pick or a camera capture through the host activity. When the host forwards the
 * result, it turns the chosen picture into a scaled JPEG copy. The decoding runs on
 * RunningEnvironment's background thread and the callback runs on the UI thread, skipped if the
 * activity is finishing. Camera shots go to the external cache so the camera app can write them,
 * and are deleted once copied; the prepared copies in the files directory are not removed here.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 回答编辑页插入图片：从相册选择（或拍照）一张图片，缩到长边不超过MAX_IMAGE_SIZE后
 * 存成JPEG放在应用files目录的qa_images下，再把路径和尺寸交给回调插入编辑器。
 * 选择结果由宿主页面的onActivityResult转交给onActivityResult。
 */
public class ImageUploadAttacher {

    private static final String TAG = "IUA";

    /** 从相册选择图片 */
    public static final int REQUEST_PICK_IMAGE = 0x5101;
    /** 拍照 */
    public static final int REQUEST_TAKE_PHOTO = 0x5102;

    /** 图片长边的最大像素 */
    protected static final int MAX_IMAGE_SIZE = 1280;
    /** JPEG压缩质量 */
    protected static final int JPEG_QUALITY = 85;
    /** 处理后的图片所在目录 */
    protected static final String IMAGE_DIR = "qa_images";

    protected final Activity activity;
    /**
     * May be null; onImageReady then drops the result.
     */
    private final ImageSelectCallback callback;

    /** 拍照时相机写入的文件 */
    protected File photoFile;

    public ImageUploadAttacher(Activity activity, ImageSelectCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 打开相册选择图片；没有相册时用系统的内容选择。
     */
    public void openImageChooser() {
        // ACTION_PICK on the media store is tried first, with ACTION_GET_CONTENT plus
        // CATEGORY_OPENABLE as the fallback. A toast appears only when neither can be started.
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(pick, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(content, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e2) {
                showToast(R.string.usercredit_image_no_app);
            }
        }
    }

    /**
     * 用相机拍照，照片写到外部缓存目录（相机应用需要能写入）。
     */
    public void openCamera() {
        // Null when external storage is unavailable; the capture is refused then.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            showToast(R.string.usercredit_image_no_camera);
            return;
        }
        File photoDir = new File(dir, IMAGE_DIR);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The name comes from the current time, so each capture gets a new file.
        photoFile = new File(photoDir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to this file, so the result is
        // read from the file and not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            // Cleared so that a later result does not point at a file that was never written.
            photoFile = null;
            showToast(R.string.usercredit_image_no_camera);
        }
    }

    /**
     * 处理选择或拍照的结果。返回true表示是本对象发起的请求。
     * 图片在后台处理，完成后在界面线程回调。
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to the host, which handles them itself when false comes back.
        if (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_TAKE_PHOTO) {
            return false;
        }
        // Read before clearing: the background task still needs the file after photoFile has been
        // reset for the next capture.
        final File taken = photoFile;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            photoFile = null;
        }
        // On cancel, the empty or partial camera file is deleted, and the result still counts as
        // handled.
        if (resultCode != Activity.RESULT_OK) {
            if (taken != null) {
                taken.delete();
            }
            return true;
        }
        Uri uri = null;
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A pick result carries the image URI in its intent; a camera result relies on the
            // file given in EXTRA_OUTPUT.
            uri = data == null ? null : data.getData();
        } else if (taken != null) {
            uri = Uri.fromFile(taken);
        }
        if (uri == null) {
            showToast(R.string.usercredit_image_fail);
            return true;
        }
        final Uri source = uri;
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Two-element array that prepareImage fills with width then height; it is read
                // later on the UI thread.
                final int[] size = new int[2];
                final File prepared = prepareImage(source, size);
                // The camera original is deleted whether preparing succeeded or not; the prepared
                // copy is a separate file.
                if (taken != null) {
                    taken.delete();
                }
                RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed during processing; in that case there is no
                        // toast and no callback.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (prepared == null) {
                            showToast(R.string.usercredit_image_fail);
                        } else {
                            onImageReady(prepared.getAbsolutePath(), size[0], size[1]);
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * 图片准备好了，交给回调。
     */
    protected void onImageReady(String path, int width, int height) {
        if (callback != null) {
            callback.onImageSelected(path, width, height);
        }
    }

    /**
     * 读入图片，按需缩小和按拍摄方向旋转（BitmapUtils），存成JPEG。size返回保存后的宽和高。失败返回null。
     */
    protected File prepareImage(Uri uri, int[] size) {
        OutputStream out = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.decodeUriScaledWithRotation(activity.getContentResolver(), uri, MAX_IMAGE_SIZE);
            // A null bitmap ends preparing with null, and the caller then shows the failure toast.
            if (bitmap == null) {
                return null;
            }

            File dir = new File(activity.getFilesDir(), IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File target = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(target);
            // On a failed compress, the stream is closed and set to null first so finally does not
            // close it again; the partial file is then deleted.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                closeQuietly(out);
                out = null;
                target.delete();
                return null;
            }
            // Size is read from the bitmap that was written, so the editor gets the saved file's
            // real dimensions, not those of the source picture.
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
            return target;
        } catch (Exception e) {
            Log.e(TAG, "prepare image " + uri, e);
            return null;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "prepare image " + uri, e);
            return null;
        } finally {
            closeQuietly(out);
            // Recycled after the size has been copied out, which frees the pixel memory at once on
            // every path.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    protected void showToast(int resId) {
        // The toast is skipped for a missing or finishing activity, since the background result
        // can arrive after the page has closed.
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
