/*
 * Wraps the bookmark_recycler_layout view tree: a RecyclerView plus two included sub-layouts, each
 * bound through its own holder class. bind looks the three views up in a fixed order, then passes
 * each sub-layout root to BookmarkEmptyLayoutBinding.bind or BookmarkEmptyLoginLayoutBinding.bind.
 * Those calls run their own checks, so a fault inside an included layout surfaces as that class's
 * exception. The result gives callers the list and both empty-state holders together.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class BookmarkRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView bookmarkRecycler;

  /**
   * Holder for the included view with id emptyLayout; its own root reference is the view found
   * under that id.
   */
  @NonNull
  public final BookmarkEmptyLayoutBinding emptyLayout;

  @NonNull
  public final BookmarkEmptyLoginLayoutBinding emptyLoginLayout;

  public BookmarkRecyclerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bookmarkRecycler, @NonNull BookmarkEmptyLayoutBinding emptyLayout,
      @NonNull BookmarkEmptyLoginLayoutBinding emptyLoginLayout) {
    this.rootView = rootView;
    this.bookmarkRecycler = bookmarkRecycler;
    this.emptyLayout = emptyLayout;
    this.emptyLoginLayout = emptyLoginLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; the attach step below runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.bookmark_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkRecyclerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order recycler, empty layout, login layout, and the first one
      // missing ends the search. For example, if only emptyLoginLayout is absent, the first two
      // lookups still succeed and the exception names emptyLoginLayout.
      id = R.id.bookmarkRecycler;
      RecyclerView bookmarkRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkRecycler == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // A missing empty_bookmark inside this view throws from the nested bind with that id, not
      // from this method's own exception path.
      BookmarkEmptyLayoutBinding binding_emptyLayout = BookmarkEmptyLayoutBinding.bind(emptyLayout);

      id = R.id.emptyLoginLayout;
      View emptyLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLoginLayout == null) {
        break missingId;
      }
      BookmarkEmptyLoginLayoutBinding binding_emptyLoginLayout = BookmarkEmptyLoginLayoutBinding.bind(emptyLoginLayout);

      // The cast requires the inflated root to be a FrameLayout.
      return new BookmarkRecyclerLayoutBinding((FrameLayout) rootView, bookmarkRecycler,
          binding_emptyLayout, binding_emptyLoginLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
