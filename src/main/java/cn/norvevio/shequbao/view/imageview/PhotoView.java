/*
 * Shows one image through a matrix built from two parts: a base that fits the drawable in the
 * view, recomputed when the image or size changes, and a supplementary matrix holding the user's
 * zoom and pan. Pinch and double-tap scale the supplementary matrix and drags translate it. After
 * each change, checkAndDisplayMatrix pulls the image back into bounds before applying base
 * followed by supplementary. The supplementary scale drives both the 1 to 4 limit and whether the
 * parent may intercept touches.
 */
package cn.norvevio.shequbao.view.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 查看大图用的 ImageView: 图片先按 FIT_CENTER 放好, 双指缩放(1 到 4 倍), 放大后可拖动,
 * 双击在 1 倍和 2 倍之间切换。放大时不让外层 ViewPager 抢走拖动。
 */
public class PhotoView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** FIT_CENTER 的基础矩阵 */
    private final Matrix mBaseMatrix = new Matrix();
    /** 用户缩放/拖动叠加的矩阵 */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix reused for every combined result, so callers of getDrawMatrix get this same
     * object back each time.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        // ScaleType.MATRIX makes ImageView draw with the matrix passed to setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The step is clamped so the result lands exactly on the limit. For example, at
                // scale 3.5 a factor of 1.2 would reach 4.2, so it becomes 4 / 3.5 ≈ 1.143.
                if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While pinching, finger movement is left to the scale detector so it does not
                // also pan the image.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // GestureDetector distances run from the current point back to the previous one,
                // the opposite of the finger's movement, hence the negation.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor is relative to the current scale: at 3x, 1/3 brings the image back to
                // 1, and at 1x, 2 doubles it.
                float target = isZoomed() ? MIN_SCALE : DOUBLE_TAP_SCALE;
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Also runs after first layout, so an image set while the view still had zero size gets
        // its fit here.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大或双指操作时由本 View 处理拖动, 否则交还 ViewPager 翻页
        if (getParent() != null) {
            boolean keep = isZoomed() || event.getPointerCount() > 1;
            getParent().requestDisallowInterceptTouchEvent(keep);
        }
        return true;
    }

    private boolean isZoomed() {
        // The margin allows for float error, so a scale that should be exactly 1 does not count as
        // zoomed.
        return getScale() > MIN_SCALE + 0.01f;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only uniform scales and translations reach this matrix, so MSCALE_X is the user's zoom
        // alone, without the base fit.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 按视图大小把图片 FIT_CENTER, 并清掉用户的缩放
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Before layout, or for a drawable without an intrinsic size, the base stays the identity.
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly to fit inside and centres the result. For example, a
            // 2000×1000 image in a 1000×1000 view becomes 1000×500 with 250 px above and below.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * 限制平移: 图片比视图小的方向居中, 大的方向不留空边
     */
    private void checkAndDisplayMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;
        if (rect.width() <= viewWidth) {
            // For example, a 1000-wide view with a 600-wide image at left 100 gives dx = 200 − 100
            // = 100, placing the image at 200 to 800.
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The correction is added to the user matrix, so the next gesture starts from the
        // corrected position.
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDrawMatrix());
    }
}
