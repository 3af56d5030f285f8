package cz.obrirel.gallery.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import cz.obrirel.gallery.R;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.photoview.PhotoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.PreviewPauseTarget;

/**
 * An implementation of PagerAdapter that represents each page as a {@link GalleryItem}
 */
public class GalleryPagerAdapter extends PagerAdapter {
    //scroll views of instantiated pages, whose visibility is synchronized
    public final HashSet<ScrollView> scrollViews = new HashSet<>();
    //adapted items
    public ArrayList<GalleryItem> items;
    //determines that gallery has infinite scroll mode
    public boolean mInfinity = true;
    public boolean enabled = true;
    // Hold a reference to the current context
    public final WeakReference<Context> contextRef;
    //toolbar whose translation decides the scroll view visibility
    public Toolbar toolbar;
    //represent image view scale type
    public ImageView.ScaleType scaleType;
    public Window window;
    //true if gallery show also title and subtitle of image
    public final boolean showText;
    //determine that image zoom is enabled
    public boolean zoomable = true;
    public Resources resources;

    public GalleryPagerAdapter(Context context, ImageView.ScaleType scaleType) {
        this.contextRef = new WeakReference<>(context);
        this.items = new ArrayList<>();
        this.scaleType = scaleType;
        this.showText = false;
    }

    public GalleryPagerAdapter(Context context, ArrayList<GalleryItem> items, Window window, Toolbar toolbar, Resources resources) {
        this.contextRef = new WeakReference<>(context);
        this.items = items;
        this.toolbar = toolbar;
        this.window = window;
        this.resources = resources;
        this.showText = true;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        ScrollView scrollView = ((ViewGroup) view).findViewById(R.id.scrollView);
        //scroll view is removed from set of scroll views
        synchronized (scrollViews) {
            scrollViews.remove(scrollView);
        }
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        //if gallery has infinite scroll mode, we must compute page padding from both sides of gallery item
        if (mInfinity) {
            if (items.size() == 0)
                return 0;
            // With 3 items this returns 5 pages: one padding page on each side. An empty list
            // gives 0 so no padding pages show without real items.
            return items.size() + 2;
        }
        return items.size();
    }

    public int getRealCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        //inflate layout that represents one gallery item
        LayoutInflater inflater = LayoutInflater.from(contextRef.get());
        View layout = inflater.inflate(R.layout.gallery_item, collection, false);
        GalleryItem galleryItem;
        /*
            in case of infinity gallery, page 0 shows the last item, page realCount + 1 shows the first item
            and the other pages are shifted by one.
         */
        if (mInfinity) {
            if (position == 0) {
                // Page 0 duplicates the last item and page realCount + 1 duplicates the first;
                // with 3 items, pages 0..4 map to items 2, 0, 1, 2, 0.
                position = getRealCount() - 1;
            } else if (position == getRealCount() + 1) {
                position = 0;
            } else
                position = position - 1;
            galleryItem = items.get(position);
        } else
            galleryItem = items.get(position);
        //prepare views into gallery item
        PhotoView photoView = layout.findViewById(R.id.image);
        //title and subtitle text controls handling
        TextView title = layout.findViewById(R.id.title);
        if (galleryItem.getTitle() != null && showText) {
            title.setText(galleryItem.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }
        TextView subtitle = layout.findViewById(R.id.subtitle);
        if (galleryItem.getSubtitle() != null && showText) {
            subtitle.setText(galleryItem.getSubtitle());
        } else {
            subtitle.setVisibility(View.GONE);
        }
        ScrollView scrollView = layout.findViewById(R.id.scrollView);
        // Added before the synchronized block, so this add is not guarded by the same lock as the
        // removal in destroyItem.
        scrollViews.add(scrollView);
        //all scroll views are hidden when text is not shown
        synchronized (scrollViews) {
            for (ScrollView shownScrollView : scrollViews) {
                // When text is off, every registered scroll view is hidden, including ones from
                // earlier pages.
                if (!showText) {
                    shownScrollView.setVisibility(View.GONE);
                }
            }
        }
        //scroll view stays hidden while the toolbar is moved away
        if (toolbar != null) {
            // A toolbar moved off its resting position keeps new pages' text hidden too, matching
            // the visible ones.
            if (toolbar.getTranslationY() != 0f) {
                scrollView.setVisibility(View.GONE);
            }
        }
        //assign photo tap listener to image
        photoView.setOnPhotoTapListener(new PreviewPauseTarget(this, photoView, 17));
        photoView.setScaleType(scaleType);
        photoView.setZoomable(zoomable);
        // Context is held weakly; the page is only built while the context is still reachable.
        Glide.with(contextRef.get()).load(galleryItem.getUrl()).into(photoView);
        collection.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page key returned by instantiateItem is its own layout view, so identity comparison
        // is enough.
        return view == object;
    }

    public void setImageList(ArrayList<GalleryItem> items) {
        this.items = items;
        // Replacing the list changes the page count, so the pager must be told to re-query it.
        notifyDataSetChanged();
    }

    /**
     * Mutator allow modification infinity mode. This mode writes additional
     * padding item to the begin and end of pages, to simulate infinite scrolling
     * in gallery.
     */
    public void setInfinity(boolean infinity) {
        // Does not notify the pager; the caller must refresh the adapter so the count picks up or
        // drops the padding pages.
        this.mInfinity = infinity;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
