/*
 * Binds the item_podcast_series_all layout, a LinearLayout root holding a RecyclerView and a
 * reccomendLabel view. inflate builds the view tree and passes the root to bind. bind looks up the
 * recycler and then the label, and it constructs the binding only if both exist. The first child
 * not found is reported by its resource name in a NullPointerException.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastSeriesAllBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView podcastSeriesAllRecycler;

  @NonNull
  public final FontChangableTextView reccomendLabel;

  public ItemPodcastSeriesAllBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView podcastSeriesAllRecycler,
      @NonNull FontChangableTextView reccomendLabel) {
    this.rootView = rootView;
    this.podcastSeriesAllRecycler = podcastSeriesAllRecycler;
    this.reccomendLabel = reccomendLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastSeriesAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSeriesAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters, and the explicit addView does the attaching.
    // Passing attachToParent as true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.item_podcast_series_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSeriesAllBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.podcast_series_all_recycler;
      RecyclerView podcastSeriesAllRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastSeriesAllRecycler == null) {
        break missingId;
      }

      // reccomend_label is the same resource id that ItemPodcastRecommendedBinding searches for.
      // Each lookup is confined to its own rootView, so the two layouts do not interfere.
      id = R.id.reccomend_label;
      FontChangableTextView reccomendLabel = ViewBindings.findChildViewById(rootView, id);
      if (reccomendLabel == null) {
        break missingId;
      }

      return new ItemPodcastSeriesAllBinding((LinearLayout) rootView, podcastSeriesAllRecycler,
          reccomendLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
