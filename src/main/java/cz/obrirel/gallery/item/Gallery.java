/*
 * Collects the options for GalleryActivity, and on show() writes them as extras under
 * GalleryActivity's keys and starts it. Setters return the builder for chaining. Fields are read
 * only when show() runs, so a setter called after it changes nothing already shown.
 */
package cz.obrirel.gallery.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cz.obrirel.gallery.gallery.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder that opens the fullscreen gallery:
 * Gallery.with(context, items).setSelectedImagePosition(i).show().
 */
public final class Gallery {
    public final Context context;
    public final ArrayList<GalleryItem> items;
    public int position;
    public boolean gridIcon;
    /**
     * 0, the default, leaves the gallery on its manifest theme.
     */
    public int theme;
    public int gridTheme;
    public boolean infinity;

    private Gallery(Context context, List<GalleryItem> items) {
        this.context = context;
        // Copied into an ArrayList because the intent extra takes one, so later changes to the
        // caller's list do not reach this builder.
        this.items = new ArrayList<>(items);
    }

    public static Gallery with(Context context, List<GalleryItem> items) {
        return new Gallery(context, items);
    }

    /**
     * Index into items, 0 by default. With infinity the gallery shifts it by one page itself, so
     * callers pass the plain item index.
     */
    public Gallery setSelectedImagePosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Shows a grid button in the gallery's toolbar that opens all images as a grid.
     */
    public Gallery setGridIcon(boolean gridIcon) {
        this.gridIcon = gridIcon;
        return this;
    }

    public Gallery setGalleryTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Theme of the grid the gallery's grid button opens.
     */
    public Gallery setGridThemeForGallery(int gridTheme) {
        this.gridTheme = gridTheme;
        return this;
    }

    public Gallery setInfinity(boolean infinity) {
        this.infinity = infinity;
        return this;
    }

    public void show() {
        Intent intent = new Intent(context, GalleryActivity.class)
                .putParcelableArrayListExtra(GalleryActivity.EXTRA_ITEMS, items)
                .putExtra(GalleryActivity.EXTRA_POSITION, position)
                .putExtra(GalleryActivity.EXTRA_GRID_ICON, gridIcon)
                .putExtra(GalleryActivity.EXTRA_THEME, theme)
                .putExtra(GalleryActivity.EXTRA_GRID_THEME, gridTheme)
                .putExtra(GalleryActivity.EXTRA_INFINITY, infinity);
        // Starting an activity from a non-Activity context, such as an Application, needs a new
        // task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
