/*
 * Wraps the views of the bookmark_empty_login_layout resource in the same way as the empty
 * bookmark holder. Both inflate paths end in bind, which requires a Button with id login_button
 * under the root. The returned holder exposes that button and the FrameLayout root.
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

public final class BookmarkEmptyLoginLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button loginButton;

  public BookmarkEmptyLoginLayoutBinding(@NonNull FrameLayout rootView,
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
  public static BookmarkEmptyLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkEmptyLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but false defers attaching so the view is added only when
    // attachToParent is true; that case calls parent.addView, so parent must be non-null.
    View root = inflater.inflate(R.layout.bookmark_empty_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkEmptyLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one shared failure path: breaking out skips the return, and id
    // still holds the id whose lookup came back null.
    missingId: {
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException even when the
      // button was found.
      return new BookmarkEmptyLoginLayoutBinding((FrameLayout) rootView, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
