/*
 * Wraps the playlist_login_layout layout, a FrameLayout root holding a Button with id
 * login_button. inflate creates the tree and hands the root to bind, and bind returns a binding
 * only if that button is found; otherwise it throws a NullPointerException carrying the id's
 * resource name.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class PlaylistLoginLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button loginButton;

  public PlaylistLoginLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button loginButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, not parent; parent must be
    // non-null if attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.playlist_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // PodcastEmptyUnfinishedLoginBinding looks up the same login_button id, but each bind
      // searches only under its own root, so the two bindings do not pick up each other's button.
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new PlaylistLoginLayoutBinding((FrameLayout) rootView, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
