/*
 * Wraps the series-detail header divider layout in one object whose final fields give typed access
 * to its children: a LinearLayout root, an episodes text view, a series-order RelativeLayout and
 * its image. Both inflate overloads end in bind, and bind can also be called on a root inflated
 * elsewhere. bind fills the fields only after it has found every required child, so any instance
 * it returns holds all three views.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastSeriesDetailHeaderDividerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView episodes;

  @NonNull
  public final RelativeLayout seriesOrderGroup;

  @NonNull
  public final ImageView seriesOrderImage;

  public ItemPodcastSeriesDetailHeaderDividerBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView episodes, @NonNull RelativeLayout seriesOrderGroup,
      @NonNull ImageView seriesOrderImage) {
    this.rootView = rootView;
    this.episodes = episodes;
    this.seriesOrderGroup = seriesOrderGroup;
    this.seriesOrderImage = seriesOrderImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderDividerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderDividerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so parent only supplies layout parameters and the
    // attaching is done by hand below. Passing true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.item_podcast_series_detail_header_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderDividerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // missing. Only the first absent view in this order is reported.
    missingId: {
      id = R.id.episodes;
      FontChangableTextView episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      id = R.id.series_order_group;
      RelativeLayout seriesOrderGroup = ViewBindings.findChildViewById(rootView, id);
      if (seriesOrderGroup == null) {
        break missingId;
      }

      id = R.id.series_order_image;
      ImageView seriesOrderImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesOrderImage == null) {
        break missingId;
      }

      return new ItemPodcastSeriesDetailHeaderDividerBinding((LinearLayout) rootView, episodes,
          seriesOrderGroup, seriesOrderImage);
    }
    // getResourceName returns the package:type/entry form, so a missing episodes view gives a
    // message ending in :id/episodes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
