/*
 * Binds the views of the item_podcast_hp layout, rooted in a LinearLayout, into one object with a
 * typed field per child. inflate creates the view tree and hands its root to bind. bind searches
 * the root's descendants for each required id in a fixed order and stops with an exception at the
 * first one absent. No field other than rootView refers to the root, and the root's type is
 * checked only when the binding is constructed, after all lookups succeed.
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

import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;
import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastHpBinding implements ViewBinding {
  /**
   * getRoot returns this field. It is the root passed to bind, cast to LinearLayout.
   */
  public final LinearLayout rootView;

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
  public final TextView episodeTitle;

  @NonNull
  public final RelativeLayout episodeTop;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Stores the views without checks. A caller bypassing bind must ensure each one is non-null and
   * belongs to this layout.
   */
  public ItemPodcastHpBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout episodeBottom, @NonNull MediaDownloadStateButton episodeDownload,
      @NonNull TextView episodeDuration, @NonNull TextView episodeDurationDivider,
      @NonNull ImageView episodeImage, @NonNull ImageView episodeMore,
      @NonNull ImageView episodePlay, @NonNull FrameLayout episodePlayLayout,
      @NonNull ProgressImageView episodePlayProgress, @NonNull ImageButton episodePlaylistAdd,
      @NonNull TextView episodePublished, @NonNull TextView episodeTitle,
      @NonNull RelativeLayout episodeTop, @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.episodeBottom = episodeBottom;
    this.episodeDownload = episodeDownload;
    this.episodeDuration = episodeDuration;
    this.episodeDurationDivider = episodeDurationDivider;
    this.episodeImage = episodeImage;
    this.episodeMore = episodeMore;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastHpBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from a container, and the returned
    // tree is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastHpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is returned. A given parent still
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.item_podcast_hp, parent, false);
    // Attaching requires a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastHpBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return, with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.episode_bottom;
      // findChildViewById looks only below rootView and yields null if rootView is not a
      // ViewGroup. The result is cast to the declared type, so a view with this id but another
      // class throws ClassCastException instead.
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

      id = R.id.episode_more;
      // This lookup is required like the others, so a layout without episode_more cannot be bound.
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

      // The root is cast only here, after every lookup. A missing child is therefore reported
      // before a root that is not a LinearLayout can raise ClassCastException.
      return new ItemPodcastHpBinding((LinearLayout) rootView, episodeBottom, episodeDownload,
          episodeDuration, episodeDurationDivider, episodeImage, episodeMore, episodePlay,
          episodePlayLayout, episodePlayProgress, episodePlaylistAdd, episodePublished,
          episodeTitle, episodeTop, seriesTitle);
    }
    // id holds the first id whose lookup failed. For example, with episode_top and series_title
    // both absent, only episode_top is named, in the package:id/entry form that getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported as a NullPointerException with the resource name appended to the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
