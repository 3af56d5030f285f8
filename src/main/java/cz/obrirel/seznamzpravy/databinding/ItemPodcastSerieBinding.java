/*
 * Binds the item_podcast_serie layout, which has a LinearLayout root, to typed fields for its
 * series text views, images, image wrapper and title group. The inflate overloads inflate that
 * layout and delegate to bind, and bind can also be called directly on an existing root. bind
 * looks up each child by id in a fixed order and stops at the first one missing, throwing a
 * NullPointerException that names it. seriesTopPart is not looked up but taken from the root, so
 * when bind builds the object it is the same instance as rootView.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastSerieBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView seriesDescription;

  @NonNull
  public final TextView seriesDuration;

  @NonNull
  public final TextView seriesDurationDivider;

  @NonNull
  public final TextView seriesEpisodeCount;

  @NonNull
  public final ImageView seriesImage;

  @NonNull
  public final FrameLayout seriesImageWrap;

  @NonNull
  public final ImageView seriesMore;

  @NonNull
  public final TextView seriesTitle;

  /**
   * When the binding comes from bind, this points at the root LinearLayout, so layout changes made
   * through it act on the entire item.
   */
  @NonNull
  public final LinearLayout seriesTopPart;

  @NonNull
  public final LinearLayout titleGroup;

  /**
   * Performs no validation: all eleven views are kept as given in final fields for the life of the
   * binding.
   */
  public ItemPodcastSerieBinding(@NonNull LinearLayout rootView,
      @NonNull TextView seriesDescription, @NonNull TextView seriesDuration,
      @NonNull TextView seriesDurationDivider, @NonNull TextView seriesEpisodeCount,
      @NonNull ImageView seriesImage, @NonNull FrameLayout seriesImageWrap,
      @NonNull ImageView seriesMore, @NonNull TextView seriesTitle,
      @NonNull LinearLayout seriesTopPart, @NonNull LinearLayout titleGroup) {
    this.rootView = rootView;
    this.seriesDescription = seriesDescription;
    this.seriesDuration = seriesDuration;
    this.seriesDurationDivider = seriesDurationDivider;
    this.seriesEpisodeCount = seriesEpisodeCount;
    this.seriesImage = seriesImage;
    this.seriesImageWrap = seriesImageWrap;
    this.seriesMore = seriesMore;
    this.seriesTitle = seriesTitle;
    this.seriesTopPart = seriesTopPart;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastSerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters during inflation, and the attaching is left to addView.
    // That call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_podcast_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSerieBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    // The order matters only for the error. If both series_duration and series_title are absent,
    // the block breaks at the second lookup, so the exception names series_duration and
    // series_title is never searched.
    missingId: {
      id = R.id.series_description;
      TextView seriesDescription = ViewBindings.findChildViewById(rootView, id);
      if (seriesDescription == null) {
        break missingId;
      }

      id = R.id.series_duration;
      TextView seriesDuration = ViewBindings.findChildViewById(rootView, id);
      if (seriesDuration == null) {
        break missingId;
      }

      id = R.id.series_duration_divider;
      TextView seriesDurationDivider = ViewBindings.findChildViewById(rootView, id);
      if (seriesDurationDivider == null) {
        break missingId;
      }

      id = R.id.series_episode_count;
      TextView seriesEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (seriesEpisodeCount == null) {
        break missingId;
      }

      id = R.id.series_image;
      ImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      id = R.id.series_image_wrap;
      FrameLayout seriesImageWrap = ViewBindings.findChildViewById(rootView, id);
      if (seriesImageWrap == null) {
        break missingId;
      }

      id = R.id.series_more;
      ImageView seriesMore = ViewBindings.findChildViewById(rootView, id);
      if (seriesMore == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // This view is cast, not searched for, because findChildViewById checks only the views under
      // rootView and never rootView itself. A root of another type throws ClassCastException here,
      // before title_group is looked up.
      LinearLayout seriesTopPart = (LinearLayout) rootView;

      id = R.id.title_group;
      LinearLayout titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      return new ItemPodcastSerieBinding((LinearLayout) rootView, seriesDescription, seriesDuration,
          seriesDurationDivider, seriesEpisodeCount, seriesImage, seriesImageWrap, seriesMore,
          seriesTitle, seriesTopPart, titleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
