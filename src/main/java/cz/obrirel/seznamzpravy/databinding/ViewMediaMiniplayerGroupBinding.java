/*
 * Binds the view_media_miniplayer_group tree, whose FrameLayout root holds text, image, progress
 * and loading views. inflate builds the tree and hands the root to bind. bind looks up eleven
 * child ids in a fixed order and stops at the first absent one, throwing a NullPointerException
 * that names it. The root is stored twice, as rootView and as mediaMiniplayerGroup. The
 * constructor itself checks nothing, so bind is the path that guarantees every field is non-null.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ViewMediaMiniplayerGroupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout infoPlayingGroup;

  @NonNull
  public final LinearLayout mediaMiniInside;

  @NonNull
  public final ImageView mediaMiniplayerClose;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here rather than finding
   * a child.
   */
  @NonNull
  public final FrameLayout mediaMiniplayerGroup;

  @NonNull
  public final ImageView mediaMiniplayerIcon;

  @NonNull
  public final CardView mediaMiniplayerImageGroup;

  @NonNull
  public final RelativeLayout mediaMiniplayerInside;

  /**
   * Of type FontChangableTextView, as is mediaMiniplayerTitle. A view with this id of another
   * class fails the typed assignment in bind.
   */
  @NonNull
  public final FontChangableTextView mediaMiniplayerOriginTitle;

  @NonNull
  public final ProgressBar mediaMiniplayerProgress;

  @NonNull
  public final FontChangableTextView mediaMiniplayerTitle;

  @NonNull
  public final FrameLayout playerLoading;

  @NonNull
  public final ImageView podcastMiniplayerImage;

  /**
   * Stores its arguments as given without checking them, so callers using it directly carry the
   * non-null duty that bind otherwise enforces.
   */
  public ViewMediaMiniplayerGroupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout infoPlayingGroup, @NonNull LinearLayout mediaMiniInside,
      @NonNull ImageView mediaMiniplayerClose, @NonNull FrameLayout mediaMiniplayerGroup,
      @NonNull ImageView mediaMiniplayerIcon, @NonNull CardView mediaMiniplayerImageGroup,
      @NonNull RelativeLayout mediaMiniplayerInside,
      @NonNull FontChangableTextView mediaMiniplayerOriginTitle,
      @NonNull ProgressBar mediaMiniplayerProgress,
      @NonNull FontChangableTextView mediaMiniplayerTitle, @NonNull FrameLayout playerLoading,
      @NonNull ImageView podcastMiniplayerImage) {
    this.rootView = rootView;
    this.infoPlayingGroup = infoPlayingGroup;
    this.mediaMiniInside = mediaMiniInside;
    this.mediaMiniplayerClose = mediaMiniplayerClose;
    this.mediaMiniplayerGroup = mediaMiniplayerGroup;
    this.mediaMiniplayerIcon = mediaMiniplayerIcon;
    this.mediaMiniplayerImageGroup = mediaMiniplayerImageGroup;
    this.mediaMiniplayerInside = mediaMiniplayerInside;
    this.mediaMiniplayerOriginTitle = mediaMiniplayerOriginTitle;
    this.mediaMiniplayerProgress = mediaMiniplayerProgress;
    this.mediaMiniplayerTitle = mediaMiniplayerTitle;
    this.playerLoading = playerLoading;
    this.podcastMiniplayerImage = podcastMiniplayerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaMiniplayerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaMiniplayerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and adding happens below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_media_miniplayer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaMiniplayerGroupBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so the code after the block can report
    // exactly which view was missing.
    int id;
    missingId: {
      id = R.id.info_playing_group;
      // The generic lookup is cast to the declared type on assignment. A wrong-typed view with
      // this id throws ClassCastException, while only an absent view breaks out.
      LinearLayout infoPlayingGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoPlayingGroup == null) {
        break missingId;
      }

      id = R.id.media_mini_inside;
      LinearLayout mediaMiniInside = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniInside == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_close;
      ImageView mediaMiniplayerClose = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerClose == null) {
        break missingId;
      }

      // The root cast sits between lookups without changing id. If it throws, the error is a
      // ClassCastException, not a missing-id message, and the remaining lookups never run.
      FrameLayout mediaMiniplayerGroup = (FrameLayout) rootView;

      id = R.id.media_miniplayer_icon;
      ImageView mediaMiniplayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerIcon == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_image_group;
      CardView mediaMiniplayerImageGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerImageGroup == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_inside;
      RelativeLayout mediaMiniplayerInside = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerInside == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_origin_title;
      FontChangableTextView mediaMiniplayerOriginTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerOriginTitle == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_progress;
      ProgressBar mediaMiniplayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerProgress == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_title;
      FontChangableTextView mediaMiniplayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerTitle == null) {
        break missingId;
      }

      id = R.id.player_loading;
      FrameLayout playerLoading = ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      id = R.id.podcast_miniplayer_image;
      ImageView podcastMiniplayerImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastMiniplayerImage == null) {
        break missingId;
      }

      // The order must match the constructor parameters. Several adjacent arguments share a type
      // (the three ImageViews, the two FontChangableTextViews, the two LinearLayouts), so a swap
      // would compile yet bind the wrong views.
      return new ViewMediaMiniplayerGroupBinding((FrameLayout) rootView, infoPlayingGroup,
          mediaMiniInside, mediaMiniplayerClose, mediaMiniplayerGroup, mediaMiniplayerIcon,
          mediaMiniplayerImageGroup, mediaMiniplayerInside, mediaMiniplayerOriginTitle,
          mediaMiniplayerProgress, mediaMiniplayerTitle, playerLoading, podcastMiniplayerImage);
    }
    // Worked case: if every view up to media_miniplayer_title is found but player_loading is
    // absent, id still holds R.id.player_loading. The message then ends in id/player_loading, and
    // the podcast_miniplayer_image lookup is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
