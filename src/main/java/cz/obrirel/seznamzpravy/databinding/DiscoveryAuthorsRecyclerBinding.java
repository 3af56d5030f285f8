/*
 * Gives typed, non-null references to the views of the discovery_authors_recycler layout. Both
 * inflate overloads parse the layout and pass its root to bind. bind finds the recycler and the
 * two error views beneath that root and builds the instance. bind can also be called on a view
 * inflated elsewhere, as long as its root is a FrameLayout and all three children are present.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class DiscoveryAuthorsRecyclerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView authorRecycler;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final NestedScrollView errorScrollView;

  /**
   * The arguments come in a different order from bind's lookups. rootView and errorScreenContainer
   * are both FrameLayout, so swapping them still compiles.
   */
  public DiscoveryAuthorsRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout errorScreenContainer, @NonNull NestedScrollView errorScrollView,
      @NonNull RecyclerView authorRecycler) {
    this.rootView = rootView;
    this.authorRecycler = authorRecycler;
    this.errorScreenContainer = errorScreenContainer;
    this.errorScrollView = errorScrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryAuthorsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryAuthorsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is done by hand below, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.discovery_authors_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryAuthorsRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the first absent view. For
      // example, if authorRecycler is found but errorScreenContainer is not, the exception names
      // errorScreenContainer.
      id = R.id.authorRecycler;
      RecyclerView authorRecycler = ViewBindings.findChildViewById(rootView, id);
      if (authorRecycler == null) {
        break missingId;
      }

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.errorScrollView;
      NestedScrollView errorScrollView = ViewBindings.findChildViewById(rootView, id);
      if (errorScrollView == null) {
        break missingId;
      }

      return new DiscoveryAuthorsRecyclerBinding((FrameLayout) rootView, errorScreenContainer,
          errorScrollView, authorRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
