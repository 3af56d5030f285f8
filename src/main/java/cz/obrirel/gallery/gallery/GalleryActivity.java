/*
 * Shows images fullscreen in a pager. Items, start position, themes, the infinity flag and the
 * grid button all come from the extras Gallery.show() writes. onCreate builds the toolbar first,
 * then the pager adapter and the page change listener. Both get the toolbar and the infinity flag,
 * and the listener keeps the toolbar title in step with the page. The grid button hands the same
 * items to Grid and finishes, so the grid takes this screen's place.
 */
package cz.obrirel.gallery.gallery;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cz.obrirel.gallery.R;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.item.Grid;

import java.util.ArrayList;

/**
 * The fullscreen gallery that Gallery.show() opens: swipeable zoomable images with their captions,
 * the toolbar showing "position / count", and optionally a grid button.
 */
public class GalleryActivity extends AppCompatActivity {
    public static final String EXTRA_ITEMS = "gallery_items";
    public static final String EXTRA_POSITION = "gallery_position";
    public static final String EXTRA_GRID_ICON = "gallery_grid_icon";
    public static final String EXTRA_THEME = "gallery_theme";
    public static final String EXTRA_GRID_THEME = "gallery_grid_theme";
    public static final String EXTRA_INFINITY = "gallery_infinity";

    public ArrayList<GalleryItem> items;
    public GalleryViewPager viewPager;
    public GalleryPagerAdapter adapter;
    public Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme 0 means none was chosen, and the manifest theme stays. setTheme must run before
        // super.onCreate and setContentView to style the inflated views.
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_activity);

        items = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        // A missing list becomes empty, so the adapter and the grid button never get null.
        if (items == null) items = new ArrayList<>();
        boolean infinity = getIntent().getBooleanExtra(EXTRA_INFINITY, false);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        toolbar = findViewById(R.id.gallery_toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getBooleanExtra(EXTRA_GRID_ICON, false)) addGridButton(toolbar.getMenu());

        viewPager = findViewById(R.id.gallery_pager);
        adapter = new GalleryPagerAdapter(this, items, getWindow(), toolbar, getResources());
        adapter.setInfinity(infinity);
        viewPager.setAdapter(adapter);
        GalleryOnPageChangeListener pageChangeListener = new GalleryOnPageChangeListener(this, viewPager, toolbar);
        viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.setInfinity(infinity);
        // With infinity the pager page is one more than the item position, e.g. item 2 is page 3;
        // without it they match. The listener gets the flag before this call.
        viewPager.setCurrentItem(infinity ? position + 1 : position, false);
        // The title takes the item position, not the page index, and is set here directly for the
        // starting image.
        pageChangeListener.updateTitle(position);
    }

    /**
     * The grid of all images replaces the gallery; a tap in the grid opens the gallery again.
     */
    public final void addGridButton(Menu menu) {
        menu.add(R.string.gallery_name).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The grid gets the same items and the theme from
                        // Gallery.setGridThemeForGallery, which is 0 when unset.
                        Grid.with(GalleryActivity.this, items)
                                .setToolbarTitle(getString(R.string.gallery_name))
                                .setTheme(getIntent().getIntExtra(EXTRA_GRID_THEME, 0))
                                .show();
                        // Finishing after starting the grid replaces the gallery instead of
                        // stacking it. A tap in the grid starts a new gallery.
                        finish();
                        return true;
                    }
                });
    }
}
