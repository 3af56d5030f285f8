/*
 * Shows an image that can be magnified from 1x to MAX_ZOOM by pinching or double-tapping, and then
 * panned by dragging. Touch events pass through a ScaleGestureDetector first and then a
 * GestureDetector, whose callbacks all end in zoomBy, resetZoom or a translation of zoomMatrix.
 * applyZoom turns that state into an image matrix over a centred fit and switches to MATRIX.
 * resetZoom clears the state and restores the remembered base scale type.
 */
package cz.obrirel.gallery.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import cz.obrirel.gallery.util.GalleryUtils;

/**
 * ImageView that zooms with a pinch or a double tap and pans the zoomed image by dragging; a
 * single tap goes to the OnPhotoTapListener. Unzoomed it draws with its scale type (null is
 * ignored, MATRIX is refused) and leaves drags to its parent (the gallery pager).
 */
public class PhotoView extends AppCompatImageView {
    public static final float MAX_ZOOM = 4f;
    public static final float DOUBLE_TAP_ZOOM = 2f;

    private OnPhotoTapListener photoTapListener;
    private boolean zoomable = true;
    /**
     * Total magnification over the fitted image, kept between 1 and MAX_ZOOM; at 1 the base scale
     * type draws the image.
     */
    private float zoom = 1f;
    /**
     * Scales and pans in view coordinates, applied after the centred fit; it is reset whenever
     * zoom returns to 1.
     */
    private final Matrix zoomMatrix = new Matrix();
    private ScaleType baseScaleType = ScaleType.FIT_CENTER;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // keep a scale type taken from the layout by the superclass constructor
        baseScaleType = getScaleType();
        // Field initialisers run after the superclass constructor returns and put FIT_CENTER back,
        // so the type set during that constructor has to be read again above.
        super.setScaleType(baseScaleType);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to this detector,
                // which scrolls and double taps need.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // The coordinates are fractions of the view size, e.g. a tap at x 540 in a
                    // 1080 px wide view gives 0.5.
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > 1f) resetZoom();
                else zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoom <= 1f) return false;
                // The scroll distances point from the new position back to the old one, so
                // negating them moves the image with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                applyZoom();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /**
     * Turning zoom off also drops a zoom in progress.
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) resetZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (!GalleryUtils.isSupportedScaleType(scaleType)) return;
        baseScaleType = scaleType;
        // the superclass constructor calls this before the fields are initialised
        if (zoomMatrix == null) super.setScaleType(scaleType);
        else resetZoom();
    }

    /**
     * Without zoom (or without an image) touches are left to the parents, so a GalleryView's own
     * gesture detector sees the taps.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable || !GalleryUtils.hasDrawable(this)) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // while zoomed, drags pan the image instead of turning the page
        if (zoom > 1f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true while zoomed keeps events coming here even when the gesture detector
        // ignores one, e.g. in the middle of a pinch.
        return gestureDetector.onTouchEvent(event) || zoom > 1f;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (!zoomable || !GalleryUtils.hasDrawable(this)) return;
        // E.g. zoom 3 times factor 2 gives 6, which is held at 4; zoom 1.5 times 0.5 gives 0.75,
        // which is raised to 1.
        float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        // Reaching 1 clears every pan as well, not only the scale.
        if (next == 1f) {
            resetZoom();
            return;
        }
        // Posting the ratio keeps the matrix scale equal to zoom: going from 3 to 4 scales by 4/3
        // around the focus point, which stays put on screen.
        zoomMatrix.postScale(next / zoom, next / zoom, focusX, focusY);
        zoom = next;
        applyZoom();
    }

    /**
     * The zoomed image is the fitted image (centred inside the view) times the zoom matrix.
     */
    private void applyZoom() {
        RectF drawable = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(drawable, view, Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoomMatrix);
        // The superclass is called directly because the override would reset the zoom being
        // applied.
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    private void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        super.setScaleType(baseScaleType);
    }
}
