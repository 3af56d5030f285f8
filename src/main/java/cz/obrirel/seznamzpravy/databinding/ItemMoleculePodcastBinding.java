/*
 * Holds typed references to the views of the item_molecule_podcast layout. Either inflate overload
 * builds the tree from that layout and passes its root to bind. bind can also be called on a root
 * that is already inflated. It finds fifteen descendant views by id in a fixed order and hands
 * them, with the root, to the constructor. The first id that is not found stops the search and
 * throws a NullPointerException naming it, so a binding returned by bind has every field set.
 */
package cz.obrirel.seznamzpravy.databinding;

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

import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;
import cz.obrirel.seznamzpravy.R;

public final class ItemMoleculePodcastBinding implements ViewBinding {
  /**
   * The outermost view of the layout, the same object given to bind, and the value getRoot
   * returns; every other field is a view found beneath it.
   */
  @NonNull
  public final FrameLayout rootView;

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
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Stores the views as given and checks none of them, so the non-null fields hold only because
   * bind calls this after all fifteen lookups succeed.
   */
  public ItemMoleculePodcastBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RelativeLayout episodeBottom, @NonNull MediaDownloadStateButton episodeDownload,
      @NonNull TextView episodeDuration, @NonNull TextView episodeDurationDivider,
      @NonNull ImageView episodeImage, @NonNull ImageView episodePlay,
      @NonNull FrameLayout episodePlayLayout, @NonNull ProgressImageView episodePlayProgress,
      @NonNull ImageButton episodePlaylistAdd, @NonNull TextView episodePublished,
      @NonNull TextView episodeTitle, @NonNull RelativeLayout episodeTop,
      @NonNull ProgressBar loadingProgressBar, @NonNull TextView seriesTitle) {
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
    this.loadingProgressBar = loadingProgressBar;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout parameters from a container and leaves
    // it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters suited to
    // parent without adding the view. Attaching separately below means root is always the layout's
    // own root, not parent, which is what bind needs; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_molecule_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePodcastBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching and leaves this block on a null result, so the later
    // lookups are skipped. For example, if container exists but episode_bottom does not, id is
    // R.id.episode_bottom at the break, and the thirteen lookups after it never run.
    missingId: {
      id = R.id.container;
      // findChildViewById searches the children of rootView, not rootView itself, and returns the
      // view cast to the declared type; a view of another class under this id fails on assignment.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episode_bottom;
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

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; a root of any other type fails
      // here even when every child was found.
      return new ItemMoleculePodcastBinding((FrameLayout) rootView, container, episodeBottom,
          episodeDownload, episodeDuration, episodeDurationDivider, episodeImage, episodePlay,
          episodePlayLayout, episodePlayProgress, episodePlaylistAdd, episodePublished,
          episodeTitle, episodeTop, loadingProgressBar, seriesTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
