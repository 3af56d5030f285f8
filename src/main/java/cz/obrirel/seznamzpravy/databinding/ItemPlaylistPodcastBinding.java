/*
 * Gives typed access to the thirteen required children of the item_playlist_podcast layout under a
 * FrameLayout root: five text views, three image views, three frame layouts, a ProgressImageView
 * and a plain view. Inflating the layout, or binding a tree inflated elsewhere, ends in bind. bind
 * looks up the children in alphabetical order of their ids and builds the holder only when every
 * lookup succeeds. A missing child stops binding with an exception naming its id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.seznamzpravy.R;

public final class ItemPlaylistPodcastBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontChangableTextView divider;

  @NonNull
  public final ImageView episodePlay;

  @NonNull
  public final FrameLayout episodePlayLayout;

  @NonNull
  public final ProgressImageView episodePlayProgress;

  @NonNull
  public final FrameLayout foregroundLayout;

  @NonNull
  public final FrameLayout mediaImageGroup;

  @NonNull
  public final ImageView move;

  @NonNull
  public final FontChangableTextView podcastDate;

  @NonNull
  public final ImageView podcastImage;

  @NonNull
  public final FontChangableTextView podcastLength;

  /**
   * Typed as a plain View, so the view with this id may be of any class without making bind fail.
   */
  @NonNull
  public final View podcastSelectOverlay;

  @NonNull
  public final FontChangableTextView podcastTitle;

  @NonNull
  public final TextView swipeSave;

  /**
   * Many parameters share a type, including four FontChangableTextView and four FrameLayout ones.
   * Swapping two of them in a call still compiles, so arguments must follow the order of the
   * fields.
   */
  public ItemPlaylistPodcastBinding(@NonNull FrameLayout rootView,
      @NonNull FontChangableTextView divider, @NonNull ImageView episodePlay,
      @NonNull FrameLayout episodePlayLayout, @NonNull ProgressImageView episodePlayProgress,
      @NonNull FrameLayout foregroundLayout, @NonNull FrameLayout mediaImageGroup,
      @NonNull ImageView move, @NonNull FontChangableTextView podcastDate,
      @NonNull ImageView podcastImage, @NonNull FontChangableTextView podcastLength,
      @NonNull View podcastSelectOverlay, @NonNull FontChangableTextView podcastTitle,
      @NonNull TextView swipeSave) {
    this.rootView = rootView;
    this.divider = divider;
    this.episodePlay = episodePlay;
    this.episodePlayLayout = episodePlayLayout;
    this.episodePlayProgress = episodePlayProgress;
    this.foregroundLayout = foregroundLayout;
    this.mediaImageGroup = mediaImageGroup;
    this.move = move;
    this.podcastDate = podcastDate;
    this.podcastImage = podcastImage;
    this.podcastLength = podcastLength;
    this.podcastSelectOverlay = podcastSelectOverlay;
    this.podcastTitle = podcastTitle;
    this.swipeSave = swipeSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout parameters. When attachToParent is
    // true the view is added right after, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_playlist_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistPodcastBinding bind(@NonNull View rootView) {
    int id;
    // The thirteen lookups run in sequence, and each sets id first, so the first null result
    // breaks out with id naming that child. A row missing both move and swipe_save is reported as
    // missing move.
    missingId: {
      id = R.id.divider;
      FontChangableTextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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
      // The view with this id must be a ProgressImageView. A plain image view with this id would
      // throw ClassCastException at this assignment instead of being reported as missing.
      ProgressImageView episodePlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (episodePlayProgress == null) {
        break missingId;
      }

      id = R.id.foreground_layout;
      FrameLayout foregroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (foregroundLayout == null) {
        break missingId;
      }

      id = R.id.media_image_group;
      FrameLayout mediaImageGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageGroup == null) {
        break missingId;
      }

      id = R.id.move;
      ImageView move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.podcast_date;
      FontChangableTextView podcastDate = ViewBindings.findChildViewById(rootView, id);
      if (podcastDate == null) {
        break missingId;
      }

      id = R.id.podcast_image;
      ImageView podcastImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastImage == null) {
        break missingId;
      }

      id = R.id.podcast_length;
      FontChangableTextView podcastLength = ViewBindings.findChildViewById(rootView, id);
      if (podcastLength == null) {
        break missingId;
      }

      id = R.id.podcast_select_overlay;
      View podcastSelectOverlay = ViewBindings.findChildViewById(rootView, id);
      if (podcastSelectOverlay == null) {
        break missingId;
      }

      id = R.id.podcast_title;
      FontChangableTextView podcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastTitle == null) {
        break missingId;
      }

      id = R.id.swipe_save;
      TextView swipeSave = ViewBindings.findChildViewById(rootView, id);
      if (swipeSave == null) {
        break missingId;
      }

      // The root cast runs only after all thirteen children are found. A root that is not a
      // FrameLayout therefore throws ClassCastException here rather than the missing-view
      // exception.
      return new ItemPlaylistPodcastBinding((FrameLayout) rootView, divider, episodePlay,
          episodePlayLayout, episodePlayProgress, foregroundLayout, mediaImageGroup, move,
          podcastDate, podcastImage, podcastLength, podcastSelectOverlay, podcastTitle, swipeSave);
    }
    // getResourceName gives the package-qualified name of the failing id, which the message
    // appends after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
