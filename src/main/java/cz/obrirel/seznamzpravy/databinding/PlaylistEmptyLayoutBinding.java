/*
 * Wraps the playlist_empty_layout layout, whose FrameLayout root must contain a TextView with id
 * empty_playlist. The inflate overloads create the view tree and pass its root to bind, which
 * finds that TextView and builds the binding, or throws a NullPointerException naming the id when
 * it is absent.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class PlaylistEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView emptyPlaylist;

  public PlaylistEmptyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyPlaylist) {
    this.rootView = rootView;
    this.emptyPlaylist = emptyPlaylist;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the FrameLayout root that bind casts;
    // when attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.playlist_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_playlist;
      TextView emptyPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaylist == null) {
        // id still holds empty_playlist here, which is the name reported below.
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new PlaylistEmptyLayoutBinding((FrameLayout) rootView, emptyPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
