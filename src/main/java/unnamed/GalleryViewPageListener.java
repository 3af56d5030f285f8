package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.widget.GalleryView;

/**
 * Arrows of a GalleryView without infinite scrolling: no left arrow on the first page and no right
 * arrow on the last.
 */
public final class GalleryViewPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final GalleryView galleryView;

    public GalleryViewPageListener(GalleryView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public final void onPageSelected(int position) {
        galleryView.leftButton.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        // With a real count of 5, positions 0 to 3 show the right arrow and position 4 hides it. A
        // single page hides both arrows.
        galleryView.rightButton.setVisibility(position < galleryView.pagerAdapter.getRealCount() - 1 ? View.VISIBLE : View.GONE);
    }
}
