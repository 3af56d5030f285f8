/*
 * Binds the item_podcast_recommended_episode layout, whose root is a CardView, to typed fields for
 * its image, play, download and playlist views, its text views and the layouts that group them.
 * Callers go through either inflate overload, which delegates to bind, or call bind on a root they
 * already hold. bind resolves each child by resource id in turn and keeps the id of the current
 * lookup, so the first missing child is the one named in the NullPointerException. When bind
 * builds the object, rootView and recommendCard hold the same CardView instance.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;
import cz.obrirel.seznamzpravy.R;

public final class ItemPodcastRecommendedEpisodeBinding implements ViewBinding {
  /**
   * This is the view that getRoot returns. When the binding comes from bind, it is the same
   * instance as recommendCard.
   */
  @NonNull
  public final CardView rootView;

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
  public final TextView episodeSeries;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final RelativeLayout infoGroup;

  /**
   * bind sets this to the root itself, not to a child it looked up, so changes made through
   * recommendCard act on the whole item view.
   */
  @NonNull
  public final CardView recommendCard;

  @NonNull
  public final LinearLayout textGroup;

  @NonNull
  public final RelativeLayout topGroup;

  /**
   * Stores the given views without any checks, so a direct caller must supply every one of them.
   * bind passes the same CardView as both rootView and recommendCard.
   */
  public ItemPodcastRecommendedEpisodeBinding(@NonNull CardView rootView,
      @NonNull MediaDownloadStateButton episodeDownload, @NonNull TextView episodeDuration,
      @NonNull TextView episodeDurationDivider, @NonNull ImageView episodeImage,
      @NonNull ImageView episodePlay, @NonNull FrameLayout episodePlayLayout,
      @NonNull ProgressImageView episodePlayProgress, @NonNull ImageButton episodePlaylistAdd,
      @NonNull TextView episodePublished, @NonNull TextView episodeSeries,
      @NonNull TextView episodeTitle, @NonNull RelativeLayout infoGroup,
      @NonNull CardView recommendCard, @NonNull LinearLayout textGroup,
      @NonNull RelativeLayout topGroup) {
    this.rootView = rootView;
    this.episodeDownload = episodeDownload;
    this.episodeDuration = episodeDuration;
    this.episodeDurationDivider = episodeDurationDivider;
    this.episodeImage = episodeImage;
    this.episodePlay = episodePlay;
    this.episodePlayLayout = episodePlayLayout;
    this.episodePlayProgress = episodePlayProgress;
    this.episodePlaylistAdd = episodePlaylistAdd;
    this.episodePublished = episodePublished;
    this.episodeSeries = episodeSeries;
    this.episodeTitle = episodeTitle;
    this.infoGroup = infoGroup;
    this.recommendCard = recommendCard;
    this.textGroup = textGroup;
    this.topGroup = topGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastRecommendedEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastRecommendedEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root parent's layout
    // parameters, while the addView below does the actual attaching. Calling with attachToParent
    // true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_podcast_recommended_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastRecommendedEpisodeBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds its resource id for the error message.
    int id;
    // Each successful lookup falls through to the next one. Any null breaks out of this labeled
    // block past the return, so control reaches the throw with id still holding the resource that
    // was not found. For example, if episode_image is absent, the first three lookups succeed, id
    // is set to R.id.episode_image, the check breaks, and the message names episode_image.
    missingId: {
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

      id = R.id.episode_series;
      TextView episodeSeries = ViewBindings.findChildViewById(rootView, id);
      if (episodeSeries == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.info_group;
      RelativeLayout infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      // No lookup happens here: findChildViewById searches beneath rootView, so the card that
      // forms the root is taken by casting rootView itself. If rootView is not a CardView, this
      // cast throws ClassCastException before text_group and top_group are checked.
      CardView recommendCard = (CardView) rootView;

      id = R.id.text_group;
      LinearLayout textGroup = ViewBindings.findChildViewById(rootView, id);
      if (textGroup == null) {
        break missingId;
      }

      id = R.id.top_group;
      RelativeLayout topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      return new ItemPodcastRecommendedEpisodeBinding((CardView) rootView, episodeDownload,
          episodeDuration, episodeDurationDivider, episodeImage, episodePlay, episodePlayLayout,
          episodePlayProgress, episodePlaylistAdd, episodePublished, episodeSeries, episodeTitle,
          infoGroup, recommendCard, textGroup, topGroup);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. This
    // line runs only after a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
