/*
 * Switches a fullscreen gallery page between an immersive and a decorated state on each photo tap.
 * The current state is read from the toolbar's vertical offset, not from a flag. The toolbar, the
 * caption scroll views and the window all sit on the shared GalleryPagerAdapter, so each page's
 * listener acts on the same views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import cz.obrirel.gallery.gallery.GalleryPagerAdapter;
import cz.obrirel.gallery.photoview.PhotoView;

/**
 * Photo tap of a fullscreen gallery page (kind 17): hides the toolbar, the captions and the system
 * bars, or brings them back.
 */
public final class PreviewPauseTarget implements cz.obrirel.gallery.photoview.OnPhotoTapListener {
    public final GalleryPagerAdapter adapter;
    public final PhotoView photoView;
    public final int kind;

    public PreviewPauseTarget(GalleryPagerAdapter adapter, PhotoView photoView, int kind) {
        this.adapter = adapter;
        this.photoView = photoView;
        this.kind = kind;
    }

    @Override
    public final void onPhotoTap(ImageView view, float x, float y) {
        // Without a toolbar there is no state to read, so the tap does nothing.
        if (adapter.toolbar == null) return;
        boolean hide = adapter.toolbar.getTranslationY() == 0f;
        // Hiding shifts the toolbar up by its bottom edge (a bottom of 168 gives a translation of
        // -168, just above the top); showing sets it back to 0.
        adapter.toolbar.setTranslationY(hide ? -adapter.toolbar.getBottom() : 0f);
        // The list is iterated while holding its own monitor.
        synchronized (adapter.scrollViews) {
            for (ScrollView scrollView : adapter.scrollViews) {
                // Captions stay gone while showText is off, even when the bars come back.
                scrollView.setVisibility(hide || !adapter.showText ? View.GONE : View.VISIBLE);
            }
        }
        // The system bars change only when the adapter has a window.
        if (adapter.window != null) {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(adapter.window, adapter.window.getDecorView());
            if (hide) controller.hide(WindowInsetsCompat.Type.systemBars());
            else controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }
}
