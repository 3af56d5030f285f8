package cz.obrirel.gallery.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Builder that opens all images of a gallery as a grid:
 * Grid.with(context, items).setToolbarTitle(title).show(). A tap on an image opens the gallery at it.
 */
public final class Grid {
    /**
     * The grid screen, started by name: it is built from GridImagesAdapter, whose view holder
     * comes into the build with the app part (unnamed.SwitchClickListener).
     */
    public static final String GRID_ACTIVITY = "cz.obrirel.gallery.grid.GridActivity";
    public static final String EXTRA_ITEMS = "grid_items";
    public static final String EXTRA_TITLE = "grid_title";
    public static final String EXTRA_ONLINE_ONLY = "grid_online_only";
    /**
     * 0 keeps GridActivity's manifest theme, as only non-zero themes are applied.
     */
    public static final String EXTRA_THEME = "grid_theme";

    public final Context context;
    public final ArrayList<GalleryItem> items;
    public String toolbarTitle;
    public boolean onlineOnly;
    public int theme;

    /**
     * Keeps the caller's list itself; Gallery copies its list, Grid does not.
     */
    private Grid(Context context, ArrayList<GalleryItem> items) {
        this.context = context;
        this.items = items;
    }

    public static Grid with(Context context, ArrayList<GalleryItem> items) {
        return new Grid(context, items);
    }

    public Grid setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
        return this;
    }

    /**
     * Images open only while the device is online.
     */
    public Grid setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
        return this;
    }

    public Grid setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void show() {
        Intent intent = new Intent().setClassName(context, GRID_ACTIVITY)
                .putParcelableArrayListExtra(EXTRA_ITEMS, items)
                .putExtra(EXTRA_TITLE, toolbarTitle)
                .putExtra(EXTRA_ONLINE_ONLY, onlineOnly)
                .putExtra(EXTRA_THEME, theme);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
