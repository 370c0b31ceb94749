/*
 * ImageView that hands its touch handling and image matrix to a PhotoViewAttacher. Scale-type
 * requests go to the attacher, which keeps the logical type while the view itself stays in MATRIX
 * mode, and each image setter calls update, which resets the zoom.
 */
package com.sina.sinaraider.custom.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView：双指缩放、双击放大，单击通过 setOnViewTapListener 通知。
 * 手势由 PhotoViewAttacher 处理。
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before the attacher exists, so this is the type from XML or ImageView's default;
        // the attacher constructor then switches the view to MATRIX through the override below
        // while the field is still null.
        ScaleType initial = getScaleType();
        attacher = new PhotoViewAttacher(this);
        // MATRIX is not passed on because the attacher rejects it; in that case the attacher keeps
        // its FIT_CENTER default.
        if (initial != ScaleType.MATRIX) {
            attacher.setScaleType(initial);
        }
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 构造过程中（attacher 还没建好）以及 attacher 自己设置 MATRIX 时直接交给 ImageView
        if (attacher == null || scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the attacher's logical type rather than the MATRIX mode that is actually in
        // effect.
        return attacher == null ? super.getScaleType() : attacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can set an image before attacher is assigned, hence the null
        // check.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
