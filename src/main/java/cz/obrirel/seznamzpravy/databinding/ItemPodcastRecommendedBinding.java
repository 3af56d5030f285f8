/*
 * Wraps the item_podcast_recommended layout, exposing its RecyclerView and its reccomendLabel view
 * as final fields beside the RelativeLayout root. The inflate overloads build the view tree and
 * hand its root to bind. bind looks up both children in a fixed order and builds the binding only
 * when both are found. A missing child ends in a NullPointerException that names its resource, and
 * a root that is not a RelativeLayout fails the cast in bind.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastRecommendedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView podcastRecommendedRecycler;

  @NonNull
  public final FontChangableTextView reccomendLabel;

  public ItemPodcastRecommendedBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView podcastRecommendedRecycler,
      @NonNull FontChangableTextView reccomendLabel) {
    this.rootView = rootView;
    this.podcastRecommendedRecycler = podcastRecommendedRecycler;
    this.reccomendLabel = reccomendLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastRecommendedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_podcast_recommended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastRecommendedBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    // The recycler is looked up first, then the label. If both are missing, the error names
    // podcast_recommended_recycler, because the first failed check breaks out before id is set to
    // reccomend_label.
    missingId: {
      id = R.id.podcast_recommended_recycler;
      RecyclerView podcastRecommendedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastRecommendedRecycler == null) {
        break missingId;
      }

      id = R.id.reccomend_label;
      FontChangableTextView reccomendLabel = ViewBindings.findChildViewById(rootView, id);
      if (reccomendLabel == null) {
        break missingId;
      }

      return new ItemPodcastRecommendedBinding((RelativeLayout) rootView,
          podcastRecommendedRecycler, reccomendLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
