package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cz.obrirel.gallery.widget.GalleryView;

/**
 * Turns a single tap on a GalleryView's pager into a click of the pager, which reports the current
 * page to its OnGalleryViewClickListener.
 */
public final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GalleryView galleryView;

    public GalleryGestureListener(GalleryView galleryView) {
        this.galleryView = galleryView;
    }

    /**
     * Only confirmed single taps count, so a double tap never clicks. Returns whether the pager
     * had a click listener to call.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return galleryView.viewPager.performClick();
    }
}
