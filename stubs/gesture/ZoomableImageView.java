// Stand-in for the zoomable image view library the app names gesture.ZoomableImageView (the PhotoView
// library, com.github.chrisbanes.photoview, which no Maven registry serves). The image is fitted to the
// view; pinch and double tap zoom it (1x to 3x), a drag pans it while zoomed, and a single tap on the
// image is reported to the OnPhotoTapListener.
package gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

/**
 * The image matrix is a fit-to-view base matrix followed by a zoom matrix whose x scale is the
 * zoom level; update resets both, so a new drawable or a new size drops any zoom.
 */
public class ZoomableImageView extends ImageView {
    private Attacher attacher;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new Attacher(this);
        setScaleType(ScaleType.MATRIX);
        attacher.update();
    }

    public Attacher getAttacher() {
        return attacher;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.tapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) attacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher.onTouch(event);
    }

    public static class Attacher {
        private static final float MAX_SCALE = 3f;
        private final ImageView view;
        private final Matrix baseMatrix = new Matrix();
        private final Matrix zoomMatrix = new Matrix();
        private final Matrix drawMatrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        OnPhotoTapListener tapListener;

        Attacher(ImageView view) {
            this.view = view;
            scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (getScale() <= 1f) return false;
                    // Unlike PhotoView, which keeps the image inside the view after a drag,
                    // nothing here limits the pan, so the image can be dragged out of the view.
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Jumps to 2x, or back to 1x, at once; PhotoView instead animates through its
                    // medium and maximum scales.
                    zoomBy(getScale() > 1f ? 1f / getScale() : 2f, e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    RectF rect = getDisplayRect();
                    if (tapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                        tapListener.onPhotoTap(Attacher.this.view, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                        return true;
                    }
                    return false;
                }
            });
        }

        /** Fits the current drawable to the view again and drops any zoom. */
        public void update() {
            baseMatrix.reset();
            zoomMatrix.reset();
            Drawable d = view.getDrawable();
            int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            int vh = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
                baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                        new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
            }
            apply();
        }

        public float getScale() {
            float[] values = new float[9];
            zoomMatrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        boolean onTouch(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            return gestureDetector.onTouchEvent(event) || scaleDetector.isInProgress();
        }

        private void zoomBy(float factor, float focusX, float focusY) {
            float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
            zoomMatrix.postScale(target / getScale(), target / getScale(), focusX, focusY);
            if (target == 1f) zoomMatrix.reset();
            apply();
        }

        private RectF getDisplayRect() {
            Drawable d = view.getDrawable();
            if (d == null) return null;
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            return rect;
        }

        private void apply() {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            view.setImageMatrix(drawMatrix);
        }
    }
}
