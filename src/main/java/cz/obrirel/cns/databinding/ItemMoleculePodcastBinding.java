/*
 * Binds the views of the podcast episode item layout so that callers get typed references instead
 * of calling findViewById themselves. Callers use one of the two inflate overloads, or call bind
 * on a view they already have. bind looks up eighteen child views by ID in a fixed order and
 * passes them, together with the root cast to FrameLayout, to the constructor. If a lookup fails,
 * it throws with the resource name of the first missing ID. Once built, the instance only holds
 * final references, and getRoot hands back the root for adding to a hierarchy or returning from an
 * adapter.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;

public final class ItemMoleculePodcastBinding implements ViewBinding {
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout episodeBottom;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final TextView episodeDurationDivider;

  @NonNull
  public final ImageView episodeImage;

  @NonNull
  public final ImageView episodeMore;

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
  public final MediaDownloadStateButton episodeState;

  @NonNull
  public final ImageView episodeTime;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final RelativeLayout episodeTop;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final View podcastEpisodeDivider;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Stores the references without checking them, so only bind guarantees that every field points
   * at a view that was really found.
   */
  public ItemMoleculePodcastBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RelativeLayout episodeBottom, @NonNull TextView episodeDuration,
      @NonNull TextView episodeDurationDivider, @NonNull ImageView episodeImage,
      @NonNull ImageView episodeMore, @NonNull ImageView episodePlay,
      @NonNull FrameLayout episodePlayLayout, @NonNull ProgressImageView episodePlayProgress,
      @NonNull ImageButton episodePlaylistAdd, @NonNull TextView episodePublished,
      @NonNull MediaDownloadStateButton episodeState, @NonNull ImageView episodeTime,
      @NonNull TextView episodeTitle, @NonNull RelativeLayout episodeTop,
      @NonNull ProgressBar loadingProgressBar, @NonNull View podcastEpisodeDivider,
      @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.container = container;
    this.episodeBottom = episodeBottom;
    this.episodeDuration = episodeDuration;
    this.episodeDurationDivider = episodeDurationDivider;
    this.episodeImage = episodeImage;
    this.episodeMore = episodeMore;
    this.episodePlay = episodePlay;
    this.episodePlayLayout = episodePlayLayout;
    this.episodePlayProgress = episodePlayProgress;
    this.episodePlaylistAdd = episodePlaylistAdd;
    this.episodePublished = episodePublished;
    this.episodeState = episodeState;
    this.episodeTime = episodeTime;
    this.episodeTitle = episodeTitle;
    this.episodeTop = episodeTop;
    this.loadingProgressBar = loadingProgressBar;
    this.podcastEpisodeDivider = podcastEpisodeDivider;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent to build the root's layout params from, so XML
   * layout attributes on the root are not applied until something else sets params.
   */
  @NonNull
  public static ItemMoleculePodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching; attaching
    // is done on the next line, so it happens at most once.
    View root = inflater.inflate(R.layout.item_molecule_podcast, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePodcastBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID that was not found.
    int id;
    // Any break from this block skips the constructor and falls through to the error path below;
    // the return inside is the only way out that succeeds.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episode_bottom;
      RelativeLayout episodeBottom = ViewBindings.findChildViewById(rootView, id);
      if (episodeBottom == null) {
        break missingId;
      }

      id = R.id.episode_duration;
      TextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      // For example, if episode_duration is absent, container and episode_bottom resolve, id stays
      // at R.id.episode_duration, the break exits, and the message names that entry.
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

      id = R.id.episode_more;
      ImageView episodeMore = ViewBindings.findChildViewById(rootView, id);
      if (episodeMore == null) {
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

      id = R.id.episode_state;
      MediaDownloadStateButton episodeState = ViewBindings.findChildViewById(rootView, id);
      if (episodeState == null) {
        break missingId;
      }

      id = R.id.episode_time;
      ImageView episodeTime = ViewBindings.findChildViewById(rootView, id);
      if (episodeTime == null) {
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

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.podcast_episode_divider;
      View podcastEpisodeDivider = ViewBindings.findChildViewById(rootView, id);
      if (podcastEpisodeDivider == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // Runs only after all eighteen lookups succeed; if the inflated root is not a FrameLayout,
      // this cast throws ClassCastException.
      return new ItemMoleculePodcastBinding((FrameLayout) rootView, container, episodeBottom,
          episodeDuration, episodeDurationDivider, episodeImage, episodeMore, episodePlay,
          episodePlayLayout, episodePlayProgress, episodePlaylistAdd, episodePublished, episodeState,
          episodeTime, episodeTitle, episodeTop, loadingProgressBar, podcastEpisodeDivider,
          seriesTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the name of the first missing view, not the count
    // or the full list.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
