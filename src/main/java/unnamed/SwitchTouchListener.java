package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cz.obrirel.gallery.widget.GalleryView;

/**
 * Touch listener of a GalleryView's pager (kind 4): the touches feed the view's gesture detector,
 * and are not consumed, so the pager still swipes.
 */
public final class SwitchTouchListener implements View.OnTouchListener {
    public final GalleryView galleryView;
    public final int kind;

    public SwitchTouchListener(GalleryView galleryView, int kind) {
        this.galleryView = galleryView;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        galleryView.gestureDetector.onTouchEvent(event);
        return false;
    }
}
