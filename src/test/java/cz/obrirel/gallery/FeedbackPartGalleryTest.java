/*
 * Robolectric tests of the image gallery in its two forms. The first test starts the full-screen
 * GalleryActivity from the intent that Gallery.with(...).show() fires, then drags its pager with
 * swipeToNext. It reads the page on screen back through shownTitle. The other tests place a
 * GalleryView in a plain host activity, then drive its arrow buttons, its tap listener and a list
 * swap with MotionEvents and main-looper idling. All tests share the same three items.
 */
package cz.obrirel.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cz.obrirel.gallery.gallery.GalleryActivity;
import cz.obrirel.gallery.item.Gallery;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.widget.GalleryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPartGalleryTest {
    /**
     * The second string of each item is the title that shownTitle reads back, so positions 0, 1
     * and 2 show Most, Řeka and Hrad.
     */
    private final List<GalleryItem> items = Arrays.asList(
            new GalleryItem("https://img.news.example/a.jpg", "Most", "Foto A"),
            new GalleryItem("https://img.news.example/b.jpg", "Řeka", "Foto B"),
            new GalleryItem("https://img.news.example/c.jpg", "Hrad", "Foto C"));

    /** A figure opens the gallery at its image; swiping on from the last image wraps to the first. */
    @Test
    public void galleryOpensAtImageAndSwipesAround() {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        // The position is zero-based, so 2 selects the last of the three items and the toolbar
        // counts it as "3 / 3".
        Gallery.with(article, items).setSelectedImagePosition(2).setGridIcon(true).setInfinity(true).show();
        // Robolectric does not launch the started activity, so the test takes its intent from the
        // shadow and builds GalleryActivity from it.
        Intent intent = shadowOf(article).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();

        assertEquals("3 / 3", String.valueOf(gallery.toolbar.getTitle()));
        assertEquals("Hrad", shownTitle(gallery));

        swipeToNext(gallery.viewPager);
        assertEquals("1 / 3", String.valueOf(gallery.toolbar.getTitle()));
        assertEquals(1, gallery.viewPager.getCurrentItem()); // jumped from the padding page to the real first page
        assertEquals("Most", shownTitle(gallery));
    }

    /** In-article GalleryView without infinite scrolling: arrows follow the page; a tap reports the shown page. */
    @Test
    public void galleryViewArrowsAndTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryView view = new GalleryView(host);
        host.setContentView(view);
        view.setImageList(new ArrayList<>(items), false);
        // Runs the posted layout and paging work before the arrow visibility is checked; at page 0
        // the left arrow is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.leftButton.getVisibility());

        // Two clicks move from page 0 to 2, the last page, where the right arrow hides and the
        // left one shows.
        view.rightButton.performClick();
        view.rightButton.performClick();
        assertEquals(2, view.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, view.leftButton.getVisibility());
        assertEquals(View.GONE, view.rightButton.getVisibility());

        // A one-element array, so the lambda can record the reported page.
        final int[] tapped = {-1};
        view.setOnGalleryViewClickListener(i -> tapped[0] = i);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, not a drag.
        view.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, tapped[0]);
    }

    /** A GalleryView given one image and then three takes a finger's drag again. */
    @Test
    public void galleryViewSwipesAgainAfterASingleImage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryView view = new GalleryView(host);
        host.setContentView(view);
        // Setting a single image first, then three, checks that the pager takes touches again
        // after the one-page state.
        view.setImageList(new ArrayList<>(items.subList(0, 1)), false);
        view.setImageList(new ArrayList<>(items), false);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // onTouchEvent returns true only when the pager accepts the down as the start of a drag.
        assertTrue(view.viewPager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0)));
    }

    private static String shownTitle(GalleryActivity gallery) {
        View page = gallery.viewPager.getChildAt(0);
        for (int i = 0; i < gallery.viewPager.getChildCount(); i++) {
            View child = gallery.viewPager.getChildAt(i);
            // ViewPager keeps neighbouring pages as children too; the page whose left edge equals
            // the scroll offset is the one on screen, and the first child is the fallback.
            if (child.getLeft() == gallery.viewPager.getScrollX()) page = child;
        }
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    /** A finger drag over 60 % of the page to the left; the pager then settles frame by frame. */
    private static void swipeToNext(ViewPager pager) {
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // A negative offset moves the content left, toward the next page; ten steps of 6 %
            // give the 60 %.
            pager.fakeDragBy(-pager.getWidth() * 0.06f);
        }
        pager.endFakeDrag();
        // No frames are drawn here, so 100 calls of 16 ms each (about 1.6 s) step the settle
        // scroller by hand.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }
}
