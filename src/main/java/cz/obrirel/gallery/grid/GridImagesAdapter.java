/*
 * Fills a RecyclerView grid with square thumbnails of gallery items. onCreateViewHolder inflates
 * each cell and hands it the grid click listener. onBindViewHolder loads the item URL through
 * Glide with a placeholder, paints the cell background and hides the holder's layout view. The
 * placeholder and background fall back to defaults chosen in the constructor.
 */
package cz.obrirel.gallery.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cz.obrirel.gallery.OnGridClickListener;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.util.GalleryUtils;
import cz.obrirel.gallery.viewholder.SquareImageViewHolder;

import java.util.ArrayList;

public class GridImagesAdapter extends RecyclerView.Adapter<SquareImageViewHolder> {
    /**
     * The list is raw, and each element is cast to GalleryItem on bind, so any other element type
     * fails there with a ClassCastException.
     */
    public final ArrayList items;
    public final int placeholderRes;
    public final int backgroundColor;
    public OnGridClickListener gridClickListener;
    public final AppCompatActivity activity;

    public GridImagesAdapter(@NonNull AppCompatActivity activity, ArrayList<GalleryItem> items, int placeholderRes, int backgroundColor) {
        this.items = items;
        this.activity = activity;
        // A value of -1 selects the library's own placeholder drawable; any other value is used as
        // a resource id.
        if (placeholderRes == -1)
            this.placeholderRes = R.drawable.gallery_image_placeholder;
        else
            this.placeholderRes = placeholderRes;

        // A value of 0 means the default: the theme accent colour with alpha 50 of 255, about 20%
        // opaque. Because of this, fully transparent black can't be chosen explicitly.
        if (backgroundColor == 0)
            this.backgroundColor = ColorUtils.setAlphaComponent(GalleryUtils.getThemeAccentColor(activity), 50);
        else
            this.backgroundColor = backgroundColor;
    }

    @NonNull
    @Override
    public SquareImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        // The listener is read when the holder is created, so setOnGridClickListener only affects
        // holders created afterwards.
        return new SquareImageViewHolder(view, gridClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SquareImageViewHolder holder, int position) {
        GalleryItem item = (GalleryItem) items.get(position);

        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes);

        Glide.with(activity)
                .load(item.getUrl())
                .apply(options)
                .into(holder.image);

        holder.image.setBackgroundColor(this.backgroundColor);
        // The layout view is hidden on every bind, so a recycled holder never keeps it visible.
        holder.layout.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of a crash.
        return items != null ? items.size() : 0;
    }

    public void setOnGridClickListener(OnGridClickListener gridClickListener) {
        this.gridClickListener = gridClickListener;
    }
}
