/*
 * Adds zoom and pan to an ImageView through three matrices. baseMatrix fits the drawable into the
 * view according to scaleType, suppMatrix builds up the user's zoom and pan, and drawMatrix, base
 * followed by supp, is the one handed to the view. Gesture callbacks edit only suppMatrix and then
 * call checkAndApply, which clamps the image position and pushes drawMatrix to the view. Zoom
 * levels are read from suppMatrix alone, so 1 means the fitted size. update resets suppMatrix and
 * recomputes the base; it runs on image, scale-type and size changes.
 */
package com.sina.sinaraider.custom.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * 给 ImageView 加上缩放手势：双指缩放、双击放大/还原、放大后拖动，单击回调 OnViewTapListener。
 * 图片用 MATRIX 方式绘制，基础矩阵按 scaleType（默认 FIT_CENTER）把图片放进视图。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * 单击图片区域（含图片外的空白）时回调，x、y 为视图内坐标
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Limits on the suppMatrix scale, relative to the fitted image; MIN is the fit itself.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 2.0f;
    static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer for reading suppMatrix values.
     */
    private final float[] matrixValues = new float[9];

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Installs itself as the view's touch listener, replacing any listener set before.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // MATRIX mode makes the view draw with the matrix passed to setImageMatrix.
        imageView.setScaleType(ScaleType.MATRIX);

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN makes onTouch return true, so the view keeps receiving the
                // rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 未放大时放大到 MID_SCALE，否则还原
                if (getScale() < MID_SCALE - 0.01f) {
                    zoomTo(MID_SCALE, e.getX(), e.getY());
                } else {
                    zoomTo(MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored while a pinch is running, so the two gestures don't fight.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so the
                // content moves by their negation to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                allowParentIntercept(distanceX);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        // Skips the step when already at MAX and still spreading, or at MIN and
                        // still pinching; otherwise it clamps, e.g. scale 2.8 with factor 1.2
                        // targets 3.36, clamped to 3, so the ratio applied is 3/2.8 ≈ 1.07.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                            float f = target / scale;
                            suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                            checkAndApply();
                        }
                        return true;
                    }
                });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * 图片在未缩放时的摆放方式；MATRIX 由本类自己使用，不接受
     */
    public void setScaleType(ScaleType type) {
        // Repeating the current type does nothing; a real change calls update, which also discards
        // the current zoom.
        if (type != null && type != ScaleType.MATRIX && type != scaleType) {
            scaleType = type;
            update();
        }
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * 图片或视图尺寸变化后重算基础矩阵，并回到未缩放状态
     */
    public void update() {
        suppMatrix.reset();
        updateBaseMatrix();
        checkAndApply();
    }

    /**
     * Only uniform postScale and translations go into suppMatrix, so MSCALE_X is its scale.
     */
    float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Scales by the ratio to the current level, e.g. going from 2 to 1 applies 0.5 around the
        // focus point.
        float f = scale / getScale();
        suppMatrix.postScale(f, f, focusX, focusY);
        checkAndApply();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Moves without a size change keep the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable, the parent is never told to stop intercepting and scaleDetector is not
        // fed.
        if (imageView.getDrawable() == null) {
            // 没有图片时只处理单击
            return gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                // On each new gesture the parent, e.g. a ViewPager, is barred from taking events;
                // allowParentIntercept lifts that during drags that cannot move the image further.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // |= rather than || so the gesture detector sees every event even when the scale detector
        // handled it.
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    /**
     * 未放大或已拖到边缘时把手势还给父视图（例如 ViewPager 翻页）
     */
    private void allowParentIntercept(float distanceX) {
        ViewParent parent = imageView.getParent();
        if (parent == null) {
            return;
        }
        RectF rect = getDisplayRect();
        int width = imageView.getWidth();
        // Half-pixel slack; a null rect counts as being at both edges.
        boolean atLeftEdge = rect == null || rect.left >= -0.5f;
        boolean atRightEdge = rect == null || rect.right <= width + 0.5f;
        // Releases when unzoomed, or when dragging toward an edge already reached: distanceX < 0
        // is a rightward finger move, which at the left edge cannot reveal more.
        if (getScale() <= MIN_SCALE + 0.01f || (distanceX < 0 && atLeftEdge) || (distanceX > 0 && atRightEdge)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        // Content area inside the padding; with no image or no size yet, the base stays identity.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Drawables without an intrinsic size, which report -1 (e.g. a plain color), also leave
        // the base as identity.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float widthScale = (float) viewWidth / dw;
        float heightScale = (float) viewHeight / dh;
        switch (scaleType) {
            case CENTER:
                // Unscaled and centred; an image larger than the view gets negative offsets and is
                // cropped.
                baseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
                break;
            case CENTER_CROP: {
                // Covers the view: e.g. a 1000×500 view and a 500×500 image give scales 2 and 1,
                // take 2, and shift up by 250 to centre the 1000×1000 result.
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // Like fit-centre but never enlarges, since the scale is capped at 1.
                float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
                break;
            }
            case FIT_XY:
                // Non-uniform stretch that fills the view exactly.
                baseMatrix.postScale(widthScale, heightScale);
                break;
            default: {
                // Handles FIT_CENTER, FIT_START and FIT_END; MATRIX never gets here because
                // setScaleType rejects it.
                RectF src = new RectF(0, 0, dw, dh);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        // Returns the shared displayRect field, which the next call overwrites.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * 限制拖动范围：图片比视图小时居中，比视图大时不露出空白
     */
    private void checkAndApply() {
        // With no drawable, nothing is clamped but the matrix is still applied.
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // Centres when narrower than the view, else removes a gap at either side, e.g. view
            // width 1000 and a rect 600 wide at left 100 give dx 100; a rect 1500 wide at left 50
            // gives dx -50.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into suppMatrix so that later gestures start from the clamped
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        // Recomposed after the correction, because getDisplayRect built drawMatrix before it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
