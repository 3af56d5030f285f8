/*
 * Shows the intent's items as a three-column grid and opens the fullscreen gallery at the tapped
 * image. The activity registers itself as the adapter's click listener, so onGridClick gets a
 * position that is also the index into items. With the online-only extra, a tap while offline
 * shows the no-internet dialog instead.
 */
package cz.obrirel.gallery.grid;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.gallery.OnGridClickListener;
import cz.obrirel.gallery.R;
import cz.obrirel.gallery.item.Gallery;
import cz.obrirel.gallery.item.GalleryItem;
import cz.obrirel.gallery.item.Grid;
import cz.obrirel.gallery.util.GalleryUtils;

import java.util.ArrayList;

/**
 * All images of a gallery as a grid (Grid.show()); a tap opens the fullscreen gallery at that
 * image, in online-only mode only while online.
 */
public class GridActivity extends AppCompatActivity implements OnGridClickListener {
    public static final int COLUMNS = 3;

    public ArrayList<GalleryItem> items;
    public boolean onlineOnly;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(Grid.EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_activity);

        items = getIntent().getParcelableArrayListExtra(Grid.EXTRA_ITEMS);
        // A missing list becomes empty, which gives an empty grid.
        if (items == null) items = new ArrayList<>();
        onlineOnly = getIntent().getBooleanExtra(Grid.EXTRA_ONLINE_ONLY, false);

        Toolbar toolbar = findViewById(R.id.grid_toolbar);
        toolbar.setTitle(getIntent().getStringExtra(Grid.EXTRA_TITLE));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GridImagesAdapter adapter = new GridImagesAdapter(this, items, -1, 0);
        adapter.setOnGridClickListener(this);
        RecyclerView recycler = findViewById(R.id.grid_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onGridClick(int position) {
        if (onlineOnly && !GalleryUtils.isInternetConnected(this)) {
            GalleryUtils.showNoInternetDialog(this);
            return;
        }
        // The gallery opens with Gallery's defaults: no grid button, no infinity and no theme, so
        // it cannot open another grid. This activity stays, so back from the gallery returns to
        // the grid.
        Gallery.with(this, items).setSelectedImagePosition(position).show();
    }
}
