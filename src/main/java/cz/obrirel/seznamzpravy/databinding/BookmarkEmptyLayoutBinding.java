/*
 * Wraps the views of the bookmark_empty_layout resource. Either inflate method builds the view
 * tree and hands it to bind, which finds the one required TextView by id. bind returns a holder
 * with direct references to the root and that view, or throws if the view is absent.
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

public final class BookmarkEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView emptyBookmark;

  public BookmarkEmptyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyBookmark) {
    this.rootView = rootView;
    this.emptyBookmark = emptyBookmark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching layout params, while false keeps the view
    // detached so attaching happens only below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bookmark_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found, and
    // the message below reports that resource.
    missingId: {
      id = R.id.empty_bookmark;
      TextView emptyBookmark = ViewBindings.findChildViewById(rootView, id);
      if (emptyBookmark == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; any other root type fails this cast with
      // ClassCastException, not the NullPointerException below.
      return new BookmarkEmptyLayoutBinding((FrameLayout) rootView, emptyBookmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
