/*
 * Gives typed access to the views of the activity_media layout, whose root is a RelativeLayout.
 * The inflate methods create the tree and pass its root to bind. bind checks ten child ids in a
 * fixed order and builds the binding only when all are present. The first absent id ends binding
 * with a NullPointerException carrying its resource name, so ids after it are not reported.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.exo2.widget.Exo2MediaRouteButton;
import cz.obrirel.seznamzpravy.R;

public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonPlaylist;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final LinearLayout mediaPlayerTopBar;

  @NonNull
  public final ImageButton playerArrow;

  @NonNull
  public final Exo2MediaRouteButton playerCast;

  /**
   * Typed as ImageButton here, while the view with the same id in the main layout is an ImageView.
   * A view of an incompatible class under this id fails with ClassCastException at its assignment
   * in bind.
   */
  @NonNull
  public final ImageButton playlistClose;

  @NonNull
  public final ImageView playlistIcon;

  @NonNull
  public final RelativeLayout playlistTopBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonPlaylist, @NonNull ImageView editButton,
      @NonNull LinearLayout mediaPlayerTopBar, @NonNull ImageButton playerArrow,
      @NonNull Exo2MediaRouteButton playerCast, @NonNull ImageButton playlistClose,
      @NonNull ImageView playlistIcon, @NonNull RelativeLayout playlistTopBar,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonPlaylist = buttonPlaylist;
    this.editButton = editButton;
    this.mediaPlayerTopBar = mediaPlayerTopBar;
    this.playerArrow = playerArrow;
    this.playerCast = playerCast;
    this.playlistClose = playlistClose;
    this.playlistIcon = playlistIcon;
    this.playlistTopBar = playlistTopBar;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is this layout's RelativeLayout rather than the
    // parent. Manual attaching needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_playlist;
      LinearLayout buttonPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaylist == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.media_player_top_bar;
      LinearLayout mediaPlayerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerTopBar == null) {
        break missingId;
      }

      id = R.id.player_arrow;
      ImageButton playerArrow = ViewBindings.findChildViewById(rootView, id);
      if (playerArrow == null) {
        break missingId;
      }

      id = R.id.player_cast;
      // Exo2MediaRouteButton is looked up like any other child; a view of another class under
      // player_cast fails the cast here.
      Exo2MediaRouteButton playerCast = ViewBindings.findChildViewById(rootView, id);
      if (playerCast == null) {
        break missingId;
      }

      id = R.id.playlist_close;
      ImageButton playlistClose = ViewBindings.findChildViewById(rootView, id);
      if (playlistClose == null) {
        break missingId;
      }

      id = R.id.playlist_icon;
      ImageView playlistIcon = ViewBindings.findChildViewById(rootView, id);
      if (playlistIcon == null) {
        break missingId;
      }

      id = R.id.playlist_top_bar;
      RelativeLayout playlistTopBar = ViewBindings.findChildViewById(rootView, id);
      if (playlistTopBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all ten lookups. A root of another
      // type therefore raises ClassCastException only when every child exists.
      return new ActivityMediaBinding((RelativeLayout) rootView, buttonPlaylist, editButton,
          mediaPlayerTopBar, playerArrow, playerCast, playlistClose, playlistIcon, playlistTopBar,
          toolbar, viewPager);
    }
    // For example, with button_playlist and edit_button present but media_player_top_bar absent,
    // the break leaves id at R.id.media_player_top_bar, and its full resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
