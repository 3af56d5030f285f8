/*
 * Binds the views of the item_podcast_episode layout, whose root is a FrameLayout, into one object
 * with a typed field per view. inflate builds the tree and passes its root to bind. bind casts the
 * root to FrameLayout for container, then looks up each remaining child by id in a fixed order. It
 * throws on the first child that is absent, so a returned binding never holds a null view. getRoot
 * and container refer to the same root object.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;
import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastEpisodeBinding implements ViewBinding {
  /**
   * getRoot returns this field. When bind builds the binding, it is the same FrameLayout object as
   * container.
   */
  public final FrameLayout rootView;

  /**
   * This is filled from the root itself rather than from a child lookup.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout episodeBottom;

  @NonNull
  public final MediaDownloadStateButton episodeDownload;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final TextView episodeDurationDivider;

  @NonNull
  public final ImageView episodeImage;

  @NonNull
  public final ImageView episodePlay;

  @NonNull
  public final FrameLayout episodePlayLayout;

  @NonNull
  public final ProgressImageView episodePlayProgress;

  @NonNull
  public final ImageButton episodePlaylistAdd;

  @NonNull
  public final TextView episodePublished;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final RelativeLayout episodeTop;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Assigns the views without validation. Only bind checks that each one exists before calling
   * here.
   */
  public ItemPodcastEpisodeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RelativeLayout episodeBottom, @NonNull MediaDownloadStateButton episodeDownload,
      @NonNull TextView episodeDuration, @NonNull TextView episodeDurationDivider,
      @NonNull ImageView episodeImage, @NonNull ImageView episodePlay,
      @NonNull FrameLayout episodePlayLayout, @NonNull ProgressImageView episodePlayProgress,
      @NonNull ImageButton episodePlaylistAdd, @NonNull TextView episodePublished,
      @NonNull TextView episodeTitle, @NonNull RelativeLayout episodeTop,
      @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.container = container;
    this.episodeBottom = episodeBottom;
    this.episodeDownload = episodeDownload;
    this.episodeDuration = episodeDuration;
    this.episodeDurationDivider = episodeDurationDivider;
    this.episodeImage = episodeImage;
    this.episodePlay = episodePlay;
    this.episodePlayLayout = episodePlayLayout;
    this.episodePlayProgress = episodePlayProgress;
    this.episodePlaylistAdd = episodePlaylistAdd;
    this.episodePublished = episodePublished;
    this.episodeTitle = episodeTitle;
    this.episodeTop = episodeTop;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container, and the returned
    // tree is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent,
    // while parent can still supply layout parameters.
    View root = inflater.inflate(R.layout.item_podcast_episode, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastEpisodeBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // A break from this labeled block skips the return and leaves id set to the lookup that
    // failed.
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any absent child can be reported. The root is taken directly
      // because findChildViewById only searches below it.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.episode_bottom;
      // The search covers descendants of rootView only. A view with the right id but another class
      // throws ClassCastException on this assignment rather than breaking out.
      RelativeLayout episodeBottom = ViewBindings.findChildViewById(rootView, id);
      if (episodeBottom == null) {
        break missingId;
      }

      id = R.id.episode_download;
      MediaDownloadStateButton episodeDownload = ViewBindings.findChildViewById(rootView, id);
      if (episodeDownload == null) {
        break missingId;
      }

      id = R.id.episode_duration;
      TextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.episode_duration_divider;
      TextView episodeDurationDivider = ViewBindings.findChildViewById(rootView, id);
      if (episodeDurationDivider == null) {
        break missingId;
      }

      id = R.id.episode_image;
      ImageView episodeImage = ViewBindings.findChildViewById(rootView, id);
      if (episodeImage == null) {
        break missingId;
      }

      id = R.id.episode_play;
      ImageView episodePlay = ViewBindings.findChildViewById(rootView, id);
      if (episodePlay == null) {
        break missingId;
      }

      id = R.id.episode_play_layout;
      FrameLayout episodePlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (episodePlayLayout == null) {
        break missingId;
      }

      id = R.id.episode_play_progress;
      ProgressImageView episodePlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (episodePlayProgress == null) {
        break missingId;
      }

      id = R.id.episode_playlist_add;
      ImageButton episodePlaylistAdd = ViewBindings.findChildViewById(rootView, id);
      if (episodePlaylistAdd == null) {
        break missingId;
      }

      id = R.id.episode_published;
      TextView episodePublished = ViewBindings.findChildViewById(rootView, id);
      if (episodePublished == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.episode_top;
      RelativeLayout episodeTop = ViewBindings.findChildViewById(rootView, id);
      if (episodeTop == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new ItemPodcastEpisodeBinding((FrameLayout) rootView, container, episodeBottom,
          episodeDownload, episodeDuration, episodeDurationDivider, episodeImage, episodePlay,
          episodePlayLayout, episodePlayProgress, episodePlaylistAdd, episodePublished,
          episodeTitle, episodeTop, seriesTitle);
    }
    // Lookups stop at the first failure, so only one absent id is ever named. For example, a
    // layout lacking episode_image and series_title reports only episode_image, in the
    // package:id/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
