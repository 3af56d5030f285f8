/*
 * Collects typed references to the views of the item_podcast_downloaded layout so callers reach
 * each child without repeated lookups. inflate builds the view tree from the layout resource and
 * hands its root to bind. bind finds each required descendant by id in a fixed order, takes the
 * root RelativeLayout itself as episodeLayoutParent, and passes everything to the constructor. The
 * first child that is absent makes bind throw instead of returning a partly filled binding, so a
 * binding from bind never holds a null view.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;
import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastDownloadedBinding implements ViewBinding {
  /**
   * getRoot returns this field. When bind builds the binding, it is the same RelativeLayout object
   * as episodeLayoutParent.
   */
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout episodeBottom;

  @NonNull
  public final MediaDownloadStateButton episodeDownload;

  @NonNull
  public final View episodeDownloadOverlay;

  @NonNull
  public final FrameLayout episodeDownloadWrap;

  @NonNull
  public final FontChangableTextView episodeDuration;

  @NonNull
  public final FontChangableTextView episodeDurationDivider;

  @NonNull
  public final RelativeLayout episodeLayout;

  /**
   * This is not a separate child. bind fills it with the root view itself, so it aliases rootView.
   */
  @NonNull
  public final RelativeLayout episodeLayoutParent;

  @NonNull
  public final ImageView episodePlay;

  @NonNull
  public final FrameLayout episodePlayLayout;

  @NonNull
  public final View episodePlayOverlay;

  @NonNull
  public final ProgressImageView episodePlayProgress;

  @NonNull
  public final ImageButton episodePlaylistAdd;

  @NonNull
  public final View episodePlaylistAddOverlay;

  @NonNull
  public final FontChangableTextView episodePublished;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final FrameLayout playButtonWrap;

  @NonNull
  public final FrameLayout playlistAddWrap;

  @NonNull
  public final View podcastSelectOverlay;

  @NonNull
  public final ImageView seriesImage;

  @NonNull
  public final FrameLayout seriesImageWrap;

  @NonNull
  public final TextView seriesTitle;

  @NonNull
  public final LinearLayout titleGroup;

  @NonNull
  public final RelativeLayout upperSection;

  /**
   * Stores the given views as they are, without checking them. Only bind guarantees that each view
   * was found, so a direct caller must supply matching non-null views itself.
   */
  public ItemPodcastDownloadedBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout episodeBottom, @NonNull MediaDownloadStateButton episodeDownload,
      @NonNull View episodeDownloadOverlay, @NonNull FrameLayout episodeDownloadWrap,
      @NonNull FontChangableTextView episodeDuration,
      @NonNull FontChangableTextView episodeDurationDivider,
      @NonNull RelativeLayout episodeLayout, @NonNull RelativeLayout episodeLayoutParent,
      @NonNull ImageView episodePlay, @NonNull FrameLayout episodePlayLayout,
      @NonNull View episodePlayOverlay, @NonNull ProgressImageView episodePlayProgress,
      @NonNull ImageButton episodePlaylistAdd, @NonNull View episodePlaylistAddOverlay,
      @NonNull FontChangableTextView episodePublished, @NonNull TextView episodeTitle,
      @NonNull FrameLayout playButtonWrap, @NonNull FrameLayout playlistAddWrap,
      @NonNull View podcastSelectOverlay, @NonNull ImageView seriesImage,
      @NonNull FrameLayout seriesImageWrap, @NonNull TextView seriesTitle,
      @NonNull LinearLayout titleGroup, @NonNull RelativeLayout upperSection) {
    this.rootView = rootView;
    this.episodeBottom = episodeBottom;
    this.episodeDownload = episodeDownload;
    this.episodeDownloadOverlay = episodeDownloadOverlay;
    this.episodeDownloadWrap = episodeDownloadWrap;
    this.episodeDuration = episodeDuration;
    this.episodeDurationDivider = episodeDurationDivider;
    this.episodeLayout = episodeLayout;
    this.episodeLayoutParent = episodeLayoutParent;
    this.episodePlay = episodePlay;
    this.episodePlayLayout = episodePlayLayout;
    this.episodePlayOverlay = episodePlayOverlay;
    this.episodePlayProgress = episodePlayProgress;
    this.episodePlaylistAdd = episodePlaylistAdd;
    this.episodePlaylistAddOverlay = episodePlaylistAddOverlay;
    this.episodePublished = episodePublished;
    this.episodeTitle = episodeTitle;
    this.playButtonWrap = playButtonWrap;
    this.playlistAddWrap = playlistAddWrap;
    this.podcastSelectOverlay = podcastSelectOverlay;
    this.seriesImage = seriesImage;
    this.seriesImageWrap = seriesImageWrap;
    this.seriesTitle = seriesTitle;
    this.titleGroup = titleGroup;
    this.upperSection = upperSection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout parameters. The
    // returned tree is detached, and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the inflated root rather than parent. A
    // non-null parent still supplies the layout parameters for the root, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.item_podcast_downloaded, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the new root runs the same id checks as binding an existing view, so a layout
    // missing a child fails here.
    return bind(root);
  }

  @NonNull
  public static ItemPodcastDownloadedBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, with id still
    // holding the id that failed. Only a complete set of views reaches the return inside the
    // block.
    missingId: {
      id = R.id.episode_bottom;
      // findChildViewById searches the descendants of rootView, not rootView itself. It returns
      // null when rootView is not a ViewGroup, and in that case this first lookup already fails.
      RelativeLayout episodeBottom = ViewBindings.findChildViewById(rootView, id);
      if (episodeBottom == null) {
        break missingId;
      }

      id = R.id.episode_download;
      // The found view is cast to the declared variable type. A view with this id but a different
      // class therefore throws ClassCastException instead of taking the missing-view path.
      MediaDownloadStateButton episodeDownload = ViewBindings.findChildViewById(rootView, id);
      if (episodeDownload == null) {
        break missingId;
      }

      id = R.id.episode_download_overlay;
      View episodeDownloadOverlay = ViewBindings.findChildViewById(rootView, id);
      if (episodeDownloadOverlay == null) {
        break missingId;
      }

      id = R.id.episode_download_wrap;
      FrameLayout episodeDownloadWrap = ViewBindings.findChildViewById(rootView, id);
      if (episodeDownloadWrap == null) {
        break missingId;
      }

      id = R.id.episode_duration;
      FontChangableTextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.episode_duration_divider;
      FontChangableTextView episodeDurationDivider = ViewBindings.findChildViewById(rootView, id);
      if (episodeDurationDivider == null) {
        break missingId;
      }

      id = R.id.episode_layout;
      RelativeLayout episodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (episodeLayout == null) {
        break missingId;
      }

      // The root is taken by cast rather than by id, because the descendant search would never
      // return the root. No id is checked here. A root that is not a RelativeLayout throws
      // ClassCastException at this point, after the seven lookups above have passed.
      RelativeLayout episodeLayoutParent = (RelativeLayout) rootView;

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

      id = R.id.episode_play_overlay;
      View episodePlayOverlay = ViewBindings.findChildViewById(rootView, id);
      if (episodePlayOverlay == null) {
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

      id = R.id.episode_playlist_add_overlay;
      View episodePlaylistAddOverlay = ViewBindings.findChildViewById(rootView, id);
      if (episodePlaylistAddOverlay == null) {
        break missingId;
      }

      id = R.id.episode_published;
      FontChangableTextView episodePublished = ViewBindings.findChildViewById(rootView, id);
      if (episodePublished == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.play_button_wrap;
      FrameLayout playButtonWrap = ViewBindings.findChildViewById(rootView, id);
      if (playButtonWrap == null) {
        break missingId;
      }

      id = R.id.playlist_add_wrap;
      FrameLayout playlistAddWrap = ViewBindings.findChildViewById(rootView, id);
      if (playlistAddWrap == null) {
        break missingId;
      }

      id = R.id.podcast_select_overlay;
      View podcastSelectOverlay = ViewBindings.findChildViewById(rootView, id);
      if (podcastSelectOverlay == null) {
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

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      id = R.id.title_group;
      LinearLayout titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.upper_section;
      RelativeLayout upperSection = ViewBindings.findChildViewById(rootView, id);
      if (upperSection == null) {
        break missingId;
      }

      // This is reached only when every lookup succeeded. The root is cast to RelativeLayout again
      // for the rootView field.
      return new ItemPodcastDownloadedBinding((RelativeLayout) rootView, episodeBottom,
          episodeDownload, episodeDownloadOverlay, episodeDownloadWrap, episodeDuration,
          episodeDurationDivider, episodeLayout, episodeLayoutParent, episodePlay,
          episodePlayLayout, episodePlayOverlay, episodePlayProgress, episodePlaylistAdd,
          episodePlaylistAddOverlay, episodePublished, episodeTitle, playButtonWrap,
          playlistAddWrap, podcastSelectOverlay, seriesImage, seriesImageWrap, seriesTitle,
          titleGroup, upperSection);
    }
    // id is the last id assigned before the break, because lookups stop at the first failure. For
    // example, with both episode_download and series_title absent, the name reported is
    // episode_download's. getResourceName gives a name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as a NullPointerException whose message ends with the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
