/*
 * Binds the item_podcast_series_detail_header layout, a ConstraintLayout root, to six typed child
 * views: one image and five text views. inflate produces the layout and passes its root to bind,
 * and bind can also wrap an existing root. bind searches the children in a fixed order and throws
 * a NullPointerException that names the first one not found. A binding is created only when all
 * six exist.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastSeriesDetailHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView episodePublished;

  @NonNull
  public final TextView showEpisodeCount;

  @NonNull
  public final TextView showEpisodeCountDivider;

  @NonNull
  public final ImageView showImage;

  @NonNull
  public final TextView showPerex;

  @NonNull
  public final TextView showTitle;

  public ItemPodcastSeriesDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView episodePublished, @NonNull TextView showEpisodeCount,
      @NonNull TextView showEpisodeCountDivider, @NonNull ImageView showImage,
      @NonNull TextView showPerex, @NonNull TextView showTitle) {
    this.rootView = rootView;
    this.episodePublished = episodePublished;
    this.showEpisodeCount = showEpisodeCount;
    this.showEpisodeCountDivider = showEpisodeCountDivider;
    this.showImage = showImage;
    this.showPerex = showPerex;
    this.showTitle = showTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root layout parameters suited to parent.
    // The addView below then attaches it, and that call fails with a null parent.
    View root = inflater.inflate(R.layout.item_podcast_series_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    // Each failed check leaves id at the resource just searched. For example, if show_image is
    // missing after the first three are found, id equals R.id.show_image when control jumps to the
    // throw, and show_perex and show_title are never searched.
    missingId: {
      id = R.id.episode_published;
      TextView episodePublished = ViewBindings.findChildViewById(rootView, id);
      if (episodePublished == null) {
        break missingId;
      }

      id = R.id.show_episode_count;
      TextView showEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (showEpisodeCount == null) {
        break missingId;
      }

      id = R.id.show_episode_count_divider;
      TextView showEpisodeCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (showEpisodeCountDivider == null) {
        break missingId;
      }

      id = R.id.show_image;
      ImageView showImage = ViewBindings.findChildViewById(rootView, id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.show_perex;
      TextView showPerex = ViewBindings.findChildViewById(rootView, id);
      if (showPerex == null) {
        break missingId;
      }

      id = R.id.show_title;
      TextView showTitle = ViewBindings.findChildViewById(rootView, id);
      if (showTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of the wrong type is detected only after
      // all six children have been found.
      return new ItemPodcastSeriesDetailHeaderBinding((ConstraintLayout) rootView, episodePublished,
          showEpisodeCount, showEpisodeCountDivider, showImage, showPerex, showTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
