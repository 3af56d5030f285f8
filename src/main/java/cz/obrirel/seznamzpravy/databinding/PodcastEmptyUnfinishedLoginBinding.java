/*
 * Wraps the podcast_empty_unfinished_login layout, a FrameLayout root holding a Button with id
 * login_button. inflate builds the tree and passes the root to bind. bind returns the binding once
 * the button is found, or throws a NullPointerException carrying the id's full resource name.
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

public final class PodcastEmptyUnfinishedLoginBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button loginButton;

  public PodcastEmptyUnfinishedLoginBinding(@NonNull FrameLayout rootView,
      @NonNull Button loginButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastEmptyUnfinishedLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastEmptyUnfinishedLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the FrameLayout root rather than parent; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.podcast_empty_unfinished_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastEmptyUnfinishedLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same id is used by PlaylistLoginLayoutBinding, but this search covers only views under
      // this rootView, so it finds this layout's own button.
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new PodcastEmptyUnfinishedLoginBinding((FrameLayout) rootView, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
