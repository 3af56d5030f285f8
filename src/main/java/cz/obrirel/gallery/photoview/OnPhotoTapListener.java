package cz.obrirel.gallery.photoview;

import android.widget.ImageView;

/**
 * A single tap on a PhotoView; x and y are fractions (0..1) of the view's width and height.
 */
public interface OnPhotoTapListener {

    /**
     * For example, a tap 540 px into a 1080 px wide view gives x = 0.5.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
