/*
 * Holds typed references to the views of the view_media_player_group layout, so callers reach the
 * player's buttons, titles, seek bar and loading indicator without repeated lookups. Either
 * inflate overload builds the layout and hands its root to bind, which finds each required child
 * by ID and calls the constructor only after all are present. A direct bind call does the same for
 * a view tree that already exists. The lookups run inside a labeled block that shares the id
 * variable with the code after it, so the first absent view ends binding with an exception naming
 * its ID. The root fills both rootView and mediaPlayerGroup.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

/**
 * Every field is final and set once in the constructor, so a binding reflects the view tree as it
 * stood when bound; views swapped in later are not tracked.
 */
public final class ViewMediaPlayerGroupBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind passes this same object to mediaPlayerGroup
   * as well.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final RelativeLayout infoGroup;

  @NonNull
  public final RelativeLayout mediaPlayerControls;

  /**
   * Not looked up by ID: bind fills it with the root view cast to ConstraintLayout, so it is the
   * same object as rootView.
   */
  @NonNull
  public final ConstraintLayout mediaPlayerGroup;

  @NonNull
  public final RelativeLayout mediaTitleGroup;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView playbackSpeed;

  @NonNull
  public final ImageButton playerBack10;

  @NonNull
  public final ConstraintLayout playerControlsBottom;

  @NonNull
  public final TextView playerCurrentTime;

  @NonNull
  public final TextView playerDuration;

  @NonNull
  public final TextView playerEpisodesTitle;

  @NonNull
  public final ImageButton playerForward10;

  @NonNull
  public final ImageView playerImage;

  @NonNull
  public final ProgressBar playerLoading;

  @NonNull
  public final ImageButton playerNext;

  @NonNull
  public final ImageView playerPlay;

  @NonNull
  public final ImageButton playerPrev;

  @NonNull
  public final SeekBar playerSeek;

  @NonNull
  public final TextView playerSeriesTitle;

  @NonNull
  public final TextView playingEpisodeTitle;

  @NonNull
  public final FrameLayout previewNextGroup;

  @NonNull
  public final FrameLayout speedContainer;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Assigns each argument with no checks of its own; the NonNull annotations only state the
   * contract, which bind meets by null-testing every lookup before calling here.
   */
  public ViewMediaPlayerGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconPlay, @NonNull FrameLayout imageLayout,
      @NonNull RelativeLayout infoGroup, @NonNull RelativeLayout mediaPlayerControls,
      @NonNull ConstraintLayout mediaPlayerGroup, @NonNull RelativeLayout mediaTitleGroup,
      @NonNull TextView next, @NonNull TextView playbackSpeed, @NonNull ImageButton playerBack10,
      @NonNull ConstraintLayout playerControlsBottom, @NonNull TextView playerCurrentTime,
      @NonNull TextView playerDuration, @NonNull TextView playerEpisodesTitle,
      @NonNull ImageButton playerForward10, @NonNull ImageView playerImage,
      @NonNull ProgressBar playerLoading, @NonNull ImageButton playerNext,
      @NonNull ImageView playerPlay, @NonNull ImageButton playerPrev, @NonNull SeekBar playerSeek,
      @NonNull TextView playerSeriesTitle, @NonNull TextView playingEpisodeTitle,
      @NonNull FrameLayout previewNextGroup, @NonNull FrameLayout speedContainer,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.imageLayout = imageLayout;
    this.infoGroup = infoGroup;
    this.mediaPlayerControls = mediaPlayerControls;
    this.mediaPlayerGroup = mediaPlayerGroup;
    this.mediaTitleGroup = mediaTitleGroup;
    this.next = next;
    this.playbackSpeed = playbackSpeed;
    this.playerBack10 = playerBack10;
    this.playerControlsBottom = playerControlsBottom;
    this.playerCurrentTime = playerCurrentTime;
    this.playerDuration = playerDuration;
    this.playerEpisodesTitle = playerEpisodesTitle;
    this.playerForward10 = playerForward10;
    this.playerImage = playerImage;
    this.playerLoading = playerLoading;
    this.playerNext = playerNext;
    this.playerPlay = playerPlay;
    this.playerPrev = playerPrev;
    this.playerSeek = playerSeek;
    this.playerSeriesTitle = playerSeriesTitle;
    this.playingEpisodeTitle = playingEpisodeTitle;
    this.previewNextGroup = previewNextGroup;
    this.speedContainer = speedContainer;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaPlayerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout attributes from XML are not applied and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaPlayerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only lets it create layout params matching the
    // parent's type. Attaching happens by hand below, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.view_media_player_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewMediaPlayerGroupBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed for the code after the block to report.
    int id;
    // Each break skips the remaining lookups and the return and lands on the exception below;
    // reaching the return means every required view was found.
    missingId: {
      id = R.id.icon_play;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the ID. The result is cast to the declared type, so a view with the right ID but another
      // class throws ClassCastException instead of reaching the missing-view exception.
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.info_group;
      RelativeLayout infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = R.id.media_player_controls;
      RelativeLayout mediaPlayerControls = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerControls == null) {
        break missingId;
      }

      // The root itself, not a child. A root that is not a ConstraintLayout throws
      // ClassCastException here, after four lookups have succeeded, not the missing-view
      // exception.
      ConstraintLayout mediaPlayerGroup = (ConstraintLayout) rootView;

      id = R.id.media_title_group;
      RelativeLayout mediaTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitleGroup == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first gap: if both next and player_seek are
      // absent, the message names next, because its check comes first.
      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.playback_speed;
      TextView playbackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeed == null) {
        break missingId;
      }

      id = R.id.player_back_10;
      ImageButton playerBack10 = ViewBindings.findChildViewById(rootView, id);
      if (playerBack10 == null) {
        break missingId;
      }

      id = R.id.player_controls_bottom;
      ConstraintLayout playerControlsBottom = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsBottom == null) {
        break missingId;
      }

      id = R.id.player_current_time;
      TextView playerCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (playerCurrentTime == null) {
        break missingId;
      }

      id = R.id.player_duration;
      TextView playerDuration = ViewBindings.findChildViewById(rootView, id);
      if (playerDuration == null) {
        break missingId;
      }

      id = R.id.player_episodes_title;
      TextView playerEpisodesTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerEpisodesTitle == null) {
        break missingId;
      }

      id = R.id.player_forward_10;
      ImageButton playerForward10 = ViewBindings.findChildViewById(rootView, id);
      if (playerForward10 == null) {
        break missingId;
      }

      id = R.id.player_image;
      ImageView playerImage = ViewBindings.findChildViewById(rootView, id);
      if (playerImage == null) {
        break missingId;
      }

      id = R.id.player_loading;
      ProgressBar playerLoading = ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      id = R.id.player_next;
      ImageButton playerNext = ViewBindings.findChildViewById(rootView, id);
      if (playerNext == null) {
        break missingId;
      }

      id = R.id.player_play;
      ImageView playerPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerPlay == null) {
        break missingId;
      }

      id = R.id.player_prev;
      ImageButton playerPrev = ViewBindings.findChildViewById(rootView, id);
      if (playerPrev == null) {
        break missingId;
      }

      id = R.id.player_seek;
      SeekBar playerSeek = ViewBindings.findChildViewById(rootView, id);
      if (playerSeek == null) {
        break missingId;
      }

      id = R.id.player_series_title;
      TextView playerSeriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerSeriesTitle == null) {
        break missingId;
      }

      id = R.id.playing_episode_title;
      TextView playingEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (playingEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.preview_next_group;
      FrameLayout previewNextGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewNextGroup == null) {
        break missingId;
      }

      id = R.id.speed_container;
      FrameLayout speedContainer = ViewBindings.findChildViewById(rootView, id);
      if (speedContainer == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // rootView is cast again and passed twice, so rootView and mediaPlayerGroup end up as the
      // same object.
      return new ViewMediaPlayerGroupBinding((ConstraintLayout) rootView, iconPlay, imageLayout,
          infoGroup, mediaPlayerControls, mediaPlayerGroup, mediaTitleGroup, next, playbackSpeed,
          playerBack10, playerControlsBottom, playerCurrentTime, playerDuration, playerEpisodesTitle,
          playerForward10, playerImage, playerLoading, playerNext, playerPlay, playerPrev,
          playerSeek, playerSeriesTitle, playingEpisodeTitle, previewNextGroup, speedContainer,
          titleLayout);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies which
    // layout ID was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so bind never returns a binding with a field
    // left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
