/*
 * Gives typed access to the views of the activity_podcast_series_detail layout under a
 * CoordinatorLayout root: an app bar, a collapsing toolbar, a toolbar, text and image views, a
 * playlist button and an error container. The inflate methods create the tree and pass its root to
 * bind. bind looks up twelve child ids in order and stops at the first missing one with a
 * NullPointerException naming it. The root is cast once and stored both as rootView and as
 * seriesDetailLayout, so the two fields are one object.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

public final class ActivityPodcastSeriesDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout buttonPlaylist;

  @NonNull
  public final RelativeLayout detailLayout;

  @NonNull
  public final FontChangableTextView episodePublished;

  @NonNull
  public final FrameLayout errorDialogContainer;

  @NonNull
  public final ImageView playlistClose;

  @NonNull
  public final CoordinatorLayout seriesDetailLayout;

  @NonNull
  public final FontChangableTextView showEpisodeCount;

  @NonNull
  public final FontChangableTextView showEpisodeCountDivider;

  @NonNull
  public final ImageView showImage;

  @NonNull
  public final FontChangableTextView showPerex;

  /**
   * Typed as the androidx.appcompat Toolbar, not MaterialToolbar as in the main and media
   * bindings. Because MaterialToolbar extends this class, either kind under this id binds.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  public ActivityPodcastSeriesDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout buttonPlaylist,
      @NonNull RelativeLayout detailLayout, @NonNull FontChangableTextView episodePublished,
      @NonNull FrameLayout errorDialogContainer, @NonNull ImageView playlistClose,
      @NonNull CoordinatorLayout seriesDetailLayout,
      @NonNull FontChangableTextView showEpisodeCount,
      @NonNull FontChangableTextView showEpisodeCountDivider, @NonNull ImageView showImage,
      @NonNull FontChangableTextView showPerex, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonPlaylist = buttonPlaylist;
    this.detailLayout = detailLayout;
    this.episodePublished = episodePublished;
    this.errorDialogContainer = errorDialogContainer;
    this.playlistClose = playlistClose;
    this.seriesDetailLayout = seriesDetailLayout;
    this.showEpisodeCount = showEpisodeCount;
    this.showEpisodeCountDivider = showEpisodeCountDivider;
    this.showImage = showImage;
    this.showPerex = showPerex;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPodcastSeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPodcastSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is the CoordinatorLayout itself, which bind
    // casts. When attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_podcast_series_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPodcastSeriesDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_playlist;
      LinearLayout buttonPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaylist == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.episode_published;
      // This and the episode count, divider and perex fields are FontChangableTextView. A plain
      // TextView under these ids is not an instance of that class and fails the cast at
      // assignment.
      FontChangableTextView episodePublished = ViewBindings.findChildViewById(rootView, id);
      if (episodePublished == null) {
        break missingId;
      }

      id = R.id.errorDialogContainer;
      FrameLayout errorDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogContainer == null) {
        break missingId;
      }

      id = R.id.playlist_close;
      ImageView playlistClose = ViewBindings.findChildViewById(rootView, id);
      if (playlistClose == null) {
        break missingId;
      }

      // The cast sits between the playlist_close and show_episode_count checks. A root of another
      // type throws ClassCastException once the first six ids are found, before the remaining six
      // are looked up.
      CoordinatorLayout seriesDetailLayout = (CoordinatorLayout) rootView;

      id = R.id.show_episode_count;
      FontChangableTextView showEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (showEpisodeCount == null) {
        break missingId;
      }

      id = R.id.show_episode_count_divider;
      FontChangableTextView showEpisodeCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (showEpisodeCountDivider == null) {
        break missingId;
      }

      id = R.id.show_image;
      ImageView showImage = ViewBindings.findChildViewById(rootView, id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.show_perex;
      FontChangableTextView showPerex = ViewBindings.findChildViewById(rootView, id);
      if (showPerex == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The root is cast again and passed as both
      // rootView and seriesDetailLayout.
      return new ActivityPodcastSeriesDetailBinding((CoordinatorLayout) rootView, appbar,
          buttonPlaylist, detailLayout, episodePublished, errorDialogContainer, playlistClose,
          seriesDetailLayout, showEpisodeCount, showEpisodeCountDivider, showImage, showPerex,
          toolbar, toolbarLayout);
    }
    // For example, if every id up to show_image is found but show_perex is absent, id is
    // R.id.show_perex and the message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
