/*
 * Holds typed references to the views of the view_media_playlist_group layout: a RecyclerView, the
 * select-all image and text, a group describing the item now playing with a progress bar, and
 * playback buttons. Both inflate overloads end in bind, which finds each required child by ID
 * inside a labeled block and calls the constructor only once all are present. The shared id
 * variable lets the code after the block name the first absent view. Two children, emptyScreen and
 * loginScreen, are included layouts wrapped in their own nested bindings. The root fills both
 * rootView and mediaPlaylistGroup.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.seznamzpravy.R;

/**
 * Fields are final and set once; emptyScreen and loginScreen hold nested binding objects rather
 * than views, so their inner views are reached through those bindings.
 */
public final class ViewMediaPlaylistGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionmodeTop;

  @NonNull
  public final RelativeLayout currentlyPlayingGroup;

  @NonNull
  public final PlaylistEmptyLayoutBinding emptyScreen;

  @NonNull
  public final LinearLayout infoPlayingGroup;

  @NonNull
  public final PlaylistLoginLayoutBinding loginScreen;

  @NonNull
  public final CardView mediaImageGroup;

  @NonNull
  public final LinearLayout mediaMiniInside;

  @NonNull
  public final RelativeLayout mediaPlayerControls;

  /**
   * bind fills this with the root cast to RelativeLayout rather than a child lookup, so it is the
   * same object as rootView.
   */
  @NonNull
  public final RelativeLayout mediaPlaylistGroup;

  @NonNull
  public final ImageButton playerBack10;

  @NonNull
  public final ConstraintLayout playerControlsButtons;

  @NonNull
  public final ImageButton playerForward10;

  /**
   * Declared as FrameLayout: bind casts the found view to whatever type this field has, so
   * changing this view's class in the layout requires changing the type here too.
   */
  @NonNull
  public final FrameLayout playerLoading;

  @NonNull
  public final ImageButton playerNext;

  @NonNull
  public final ImageView playerPlay;

  @NonNull
  public final ImageButton playerPrev;

  @NonNull
  public final FontChangableTextView playingEpisodeTitle;

  @NonNull
  public final ImageView playingImage;

  @NonNull
  public final FontChangableTextView playingTitle;

  @NonNull
  public final ProgressBar playlistCurrentProgress;

  @NonNull
  public final RecyclerView playlistRecycler;

  @NonNull
  public final ImageView selectAllImage;

  @NonNull
  public final FontChangableTextView selectAllText;

  /**
   * Stores each argument without checking it; bind guarantees non-null values by testing every
   * lookup, including the two included layouts, before this runs.
   */
  public ViewMediaPlaylistGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionmodeTop, @NonNull RelativeLayout currentlyPlayingGroup,
      @NonNull PlaylistEmptyLayoutBinding emptyScreen, @NonNull LinearLayout infoPlayingGroup,
      @NonNull PlaylistLoginLayoutBinding loginScreen, @NonNull CardView mediaImageGroup,
      @NonNull LinearLayout mediaMiniInside, @NonNull RelativeLayout mediaPlayerControls,
      @NonNull RelativeLayout mediaPlaylistGroup, @NonNull ImageButton playerBack10,
      @NonNull ConstraintLayout playerControlsButtons, @NonNull ImageButton playerForward10,
      @NonNull FrameLayout playerLoading, @NonNull ImageButton playerNext,
      @NonNull ImageView playerPlay, @NonNull ImageButton playerPrev,
      @NonNull FontChangableTextView playingEpisodeTitle, @NonNull ImageView playingImage,
      @NonNull FontChangableTextView playingTitle, @NonNull ProgressBar playlistCurrentProgress,
      @NonNull RecyclerView playlistRecycler, @NonNull ImageView selectAllImage,
      @NonNull FontChangableTextView selectAllText) {
    this.rootView = rootView;
    this.actionmodeTop = actionmodeTop;
    this.currentlyPlayingGroup = currentlyPlayingGroup;
    this.emptyScreen = emptyScreen;
    this.infoPlayingGroup = infoPlayingGroup;
    this.loginScreen = loginScreen;
    this.mediaImageGroup = mediaImageGroup;
    this.mediaMiniInside = mediaMiniInside;
    this.mediaPlayerControls = mediaPlayerControls;
    this.mediaPlaylistGroup = mediaPlaylistGroup;
    this.playerBack10 = playerBack10;
    this.playerControlsButtons = playerControlsButtons;
    this.playerForward10 = playerForward10;
    this.playerLoading = playerLoading;
    this.playerNext = playerNext;
    this.playerPlay = playerPlay;
    this.playerPrev = playerPrev;
    this.playingEpisodeTitle = playingEpisodeTitle;
    this.playingImage = playingImage;
    this.playingTitle = playingTitle;
    this.playlistCurrentProgress = playlistCurrentProgress;
    this.playlistRecycler = playlistRecycler;
    this.selectAllImage = selectAllImage;
    this.selectAllText = selectAllText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaPlaylistGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means LayoutInflater cannot generate layout params for the root, so its layout
    // attributes from XML are dropped and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaPlaylistGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; parent only supplies the layout params type.
    // A true attachToParent therefore needs a non-null parent, or addView below throws.
    View root = inflater.inflate(R.layout.view_media_playlist_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach has already happened, so a missing view throws only after root sits inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewMediaPlaylistGroupBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the failing ID survives the break and can be turned into
    // a resource name afterwards.
    int id;
    // A break from any check jumps past the return to the exception below; the return is reached
    // only when every lookup succeeded.
    missingId: {
      id = R.id.actionmode_top;
      // findChildViewById searches the descendants of rootView and returns null if no view has
      // this ID; the result is cast on assignment, so a view of the wrong class throws
      // ClassCastException instead of breaking out.
      LinearLayout actionmodeTop = ViewBindings.findChildViewById(rootView, id);
      if (actionmodeTop == null) {
        break missingId;
      }

      id = R.id.currently_playing_group;
      RelativeLayout currentlyPlayingGroup = ViewBindings.findChildViewById(rootView, id);
      if (currentlyPlayingGroup == null) {
        break missingId;
      }

      id = R.id.empty_screen;
      // Fetched as a plain View because here only its presence is checked; typing its contents is
      // left to the nested binding.
      View emptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreen == null) {
        break missingId;
      }
      // The nested bind does its own lookups inside the included layout and may throw its own
      // exception naming an ID from that layout, which bypasses this method's missingId block.
      PlaylistEmptyLayoutBinding binding_emptyScreen = PlaylistEmptyLayoutBinding.bind(emptyScreen);

      id = R.id.info_playing_group;
      LinearLayout infoPlayingGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoPlayingGroup == null) {
        break missingId;
      }

      id = R.id.login_screen;
      View loginScreen = ViewBindings.findChildViewById(rootView, id);
      if (loginScreen == null) {
        break missingId;
      }
      // Same two-step pattern as emptyScreen: presence checked here, contents bound by the
      // included layout's own binding.
      PlaylistLoginLayoutBinding binding_loginScreen
          = PlaylistLoginLayoutBinding.bind(loginScreen);

      id = R.id.media_image_group;
      CardView mediaImageGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageGroup == null) {
        break missingId;
      }

      id = R.id.media_mini_inside;
      LinearLayout mediaMiniInside = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniInside == null) {
        break missingId;
      }

      id = R.id.media_player_controls;
      RelativeLayout mediaPlayerControls = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerControls == null) {
        break missingId;
      }

      // The root itself; a root that is not a RelativeLayout throws ClassCastException here, after
      // the two nested bindings have already been built.
      RelativeLayout mediaPlaylistGroup = (RelativeLayout) rootView;

      id = R.id.player_back_10;
      ImageButton playerBack10 = ViewBindings.findChildViewById(rootView, id);
      if (playerBack10 == null) {
        break missingId;
      }

      id = R.id.player_controls_buttons;
      ConstraintLayout playerControlsButtons = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsButtons == null) {
        break missingId;
      }

      id = R.id.player_forward_10;
      ImageButton playerForward10 = ViewBindings.findChildViewById(rootView, id);
      if (playerForward10 == null) {
        break missingId;
      }

      id = R.id.player_loading;
      FrameLayout playerLoading = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.playing_episode_title;
      FontChangableTextView playingEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (playingEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.playing_image;
      ImageView playingImage = ViewBindings.findChildViewById(rootView, id);
      if (playingImage == null) {
        break missingId;
      }

      id = R.id.playing_title;
      FontChangableTextView playingTitle = ViewBindings.findChildViewById(rootView, id);
      if (playingTitle == null) {
        break missingId;
      }

      id = R.id.playlist_current_progress;
      ProgressBar playlistCurrentProgress = ViewBindings.findChildViewById(rootView, id);
      if (playlistCurrentProgress == null) {
        break missingId;
      }

      id = R.id.playlist_recycler;
      RecyclerView playlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecycler == null) {
        break missingId;
      }

      id = R.id.select_all_image;
      ImageView selectAllImage = ViewBindings.findChildViewById(rootView, id);
      if (selectAllImage == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      FontChangableTextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      // The root is cast and passed twice, once as rootView and once as mediaPlaylistGroup, and
      // the nested bindings are passed instead of the raw included views.
      return new ViewMediaPlaylistGroupBinding((RelativeLayout) rootView, actionmodeTop,
          currentlyPlayingGroup, binding_emptyScreen, infoPlayingGroup, binding_loginScreen,
          mediaImageGroup, mediaMiniInside, mediaPlayerControls, mediaPlaylistGroup, playerBack10,
          playerControlsButtons, playerForward10, playerLoading, playerNext, playerPlay, playerPrev,
          playingEpisodeTitle, playingImage, playingTitle, playlistCurrentProgress, playlistRecycler,
          selectAllImage, selectAllText);
    }
    // getResourceName yields the full package:type/entry name of the failing ID, for example the
    // first of several absent views in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a binding with null fields; only IDs checked in this method
    // reach this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
