/*
 * Gives typed access to R.layout.app_view_video_miniplayer_group, whose root is a RelativeLayout.
 * One field, videoMiniPlayerGroup, is the root itself rather than a descendant, so bind casts the
 * view it is given instead of searching for it. bind then finds two ImageView descendants by ID
 * before building the instance.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class AppViewVideoMiniplayerGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView; both fields are set from the one view passed to bind.
   */
  @NonNull
  public final RelativeLayout videoMiniPlayerGroup;

  @NonNull
  public final ImageView videoMiniplayerClose;

  @NonNull
  public final ImageView videoMiniplayerFs;

  public AppViewVideoMiniplayerGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout videoMiniPlayerGroup, @NonNull ImageView videoMiniplayerClose,
      @NonNull ImageView videoMiniplayerFs) {
    this.rootView = rootView;
    this.videoMiniPlayerGroup = videoMiniPlayerGroup;
    this.videoMiniplayerClose = videoMiniplayerClose;
    this.videoMiniplayerFs = videoMiniplayerFs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppViewVideoMiniplayerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppViewVideoMiniplayerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_view_video_miniplayer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppViewVideoMiniplayerGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before the child IDs are checked. No ID search is done for this view,
      // and findChildViewById would only search below the root.
      RelativeLayout videoMiniPlayerGroup = (RelativeLayout) rootView;

      id = R.id.video_miniplayer_close;
      ImageView videoMiniplayerClose = ViewBindings.findChildViewById(rootView, id);
      if (videoMiniplayerClose == null) {
        break missingId;
      }

      id = R.id.video_miniplayer_fs;
      ImageView videoMiniplayerFs = ViewBindings.findChildViewById(rootView, id);
      if (videoMiniplayerFs == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as videoMiniPlayerGroup.
      return new AppViewVideoMiniplayerGroupBinding((RelativeLayout) rootView, videoMiniPlayerGroup,
          videoMiniplayerClose, videoMiniplayerFs);
    }
    // id holds whichever of the two ImageView lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
