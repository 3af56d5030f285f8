package cz.obrirel.gallery.gallery;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.IGallery2;
import cz.obrirel.gallery.R;

import java.lang.ref.WeakReference;

/**
 * it setup scroll listener to Gallery. This listener handles pages showing and backward page change in case of
 * infinite gallery. Also set toolbar title text to current page index.
 */
public class GalleryOnPageChangeListener implements ViewPager.OnPageChangeListener {
    //reference to gallery that is notified about the shown element
    public WeakReference<IGallery2> galleryRef = new WeakReference<>(null);
    //pending infinity scroll page we move to, after scroll getting to IDLE is called
    public int pendingPage = -1;
    //applications context
    public final Context context;
    //flag passed to the gallery together with the shown element position
    public boolean notifyChange;
    //toolbar for title text updating
    public Toolbar toolbar;
    public final ViewPager viewPager;
    //true if pager works in infinity scroll mode
    public boolean infinity;

    public GalleryOnPageChangeListener(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    public GalleryOnPageChangeListener(Context context, ViewPager viewPager, @Nullable Toolbar toolbar) {
        this.context = context;
        this.viewPager = viewPager;
        this.toolbar = toolbar;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //SCROLL_STATE_IDLE is called when we already scroll to page completely
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            /*
                in case of pendingPage is more than -1 && we scroll in infinite mode, we move to this page with
                animation disabled
             */
            if (pendingPage >= 0 && infinity) {
                // The jump waits for IDLE so it does not cut into the running swipe animation, and
                // it runs without animation so the swap to the identical real page is not visible.
                viewPager.setCurrentItem(pendingPage, false);
                pendingPage = -1;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The gallery is held weakly, so it may already be collected; without a callback set,
        // nothing is notified.
        if (galleryRef != null) {
            IGallery2 gallery = galleryRef.get();
            if (gallery != null) {
                //positionOffset & positionOffsetPixels are 0 when page scroll to certain position is finished (page is showing)
                if (positionOffset == 0f && positionOffsetPixels == 0)
                    //gallery is notified about the shown element
                    gallery.galleryElementChange(position, notifyChange);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The cast expects a GalleryPagerAdapter; any other adapter type throws ClassCastException
        // here.
        GalleryPagerAdapter adapter = (GalleryPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            if (infinity) {
                /*
                    resolve case when we have pages: <-- 0, 1, 2, 3, 4, 5 --> with real items on pages 1 to 4
                    if we are on page 0 after scrolling, we move to 4
                 */
                if (position == 0) {
                    // With 4 real items the pager has 6 pages; landing on page 0 jumps to page 4
                    // (real item 3) and the title shows that last item.
                    pendingPage = adapter.getRealCount();
                    updateTitle(adapter.getRealCount() - 1);
                }
                //if we are on page 5 after scrolling, we move to 1
                else if (position == adapter.getRealCount() + 1) {
                    // Landing on the trailing padding page jumps to page 1, the first real item,
                    // once scrolling is idle.
                    pendingPage = 1;
                    updateTitle(0);
                } else {
                    // Real pages start at 1 in infinity mode, so the title uses the item index,
                    // one less than the page.
                    updateTitle(position - 1);
                }
            } else {
                updateTitle(position);
            }
        }
    }

    /**
     * Setter that tie gallery to scroll listener and setup the flag passed to it on element change.
     */
    public void setCb(IGallery2 cb, boolean notifyChange) {
        this.galleryRef = new WeakReference<>(cb);
        this.notifyChange = notifyChange;
    }

    /**
     * Setter that setup infinity scroll information.
     * @param infinity - determine if we have infinity scroll mode
     */
    public void setInfinity(boolean infinity) {
        this.infinity = infinity;
        // Changing the mode changes how pages map to items, so the title is recomputed at once
        // from the current page.
        updateTitle(viewPager.getCurrentItem());
    }

    public final void updateTitle(int position) {
        if (toolbar != null) {
            if (viewPager.getAdapter() != null) {
                // In infinity mode the count includes the two padding pages, so 2 is subtracted;
                // the title shows a 1-based index.
                if (infinity)
                    toolbar.setTitle(context.getString(R.string.gallery_z, position + 1, viewPager.getAdapter().getCount() - 2));
                else
                    toolbar.setTitle(context.getString(R.string.gallery_z, position + 1, viewPager.getAdapter().getCount()));
            }
        }
    }
}
