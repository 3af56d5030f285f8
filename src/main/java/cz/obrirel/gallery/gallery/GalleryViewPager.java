/*
 * Extends the ViewPager with input gating and settled-page reporting. Touch interception and touch
 * handling are both refused when user input is disabled, or when online-only mode finds no
 * internet connection; touch handling then also shows a no-internet dialog. onPageScrolled serves
 * both the ViewPager hook and the listener interface, and passes each newly settled page to the
 * callback once. performClick hands the current item index to the gallery click listener when one
 * is set.
 */
package cz.obrirel.gallery.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.util.GalleryUtils;
import cz.obrirel.gallery.widget.GalleryView;

public class GalleryViewPager extends ViewPager implements ViewPager.OnPageChangeListener {

    public GalleryView.OnGalleryViewClickListener clickListener;
    public GalleryViewPager.IGalleryViewPager callback;

    /**
     * Starts at Integer.MIN_VALUE, which no page position can equal, so the first settled page is
     * always reported.
     */
    public int lastIndex = Integer.MIN_VALUE;
    public boolean onlineOnly = false;
    public boolean userInputEnabled = true;

    public GalleryViewPager(@NonNull Context context) {
        super(context);
    }

    public GalleryViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent event) {
        // An IllegalArgumentException from the ViewPager touch handling is logged, and the event
        // is reported as not intercepted.
        try {
            if (getContext() != null) {
                if (!userInputEnabled)
                    return false;

                // Returning false leaves the event to the child views, so pages can't be swiped
                // while offline in online-only mode.
                if (onlineOnly && !GalleryUtils.isInternetConnected(getContext()))
                    return false;

                return super.onInterceptTouchEvent(event);
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The super call must run first so that ViewPager's own scroll handling still happens.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Both offsets are zero only when a page sits fully in place. Together with lastIndex,
        // this means that settling on page 3 and then on page 3 again after a bounce reports 3
        // just once.
        if (callback != null && this.lastIndex != position && (positionOffset == 0f && positionOffsetPixels == 0)) {
            callback.currentIndex(position);
            this.lastIndex = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (getContext() != null) {
                if (!userInputEnabled)
                    return false;

                // Unlike interception, a touch refused here also tells the user why, through a
                // dialog.
                if (onlineOnly && !GalleryUtils.isInternetConnected(getContext())) {
                    GalleryUtils.showNoInternetDialog(getContext());
                    return false;
                }

                return super.onTouchEvent(event);
            } else {
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        // When a listener is set, it receives the current item index and the click counts as
        // handled, so the default click handling is skipped.
        if (clickListener != null) {
            clickListener.onGalleryViewClick(getCurrentItem());
            return true;
        }
        return super.performClick();
    }

    public void setCallback(IGalleryViewPager callback) {
        this.callback = callback;
    }

    public void setOnClickListener(GalleryView.OnGalleryViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setUserInputEnabled(boolean userInputEnabled) {
        this.userInputEnabled = userInputEnabled;
    }

    public interface IGalleryViewPager {
        void currentIndex(int index);
    }
}
