/*
 * Gives typed, non-null references to the two error views and the section recycler of the
 * discovery_sections_recycler layout. inflate parses the layout, attaches it only when asked, and
 * hands the root to bind. bind looks each child up beneath that root in a fixed order and throws
 * as soon as one is absent. Here the constructor takes its views in the same order bind finds
 * them.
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

public final class DiscoverySectionsRecyclerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final NestedScrollView errorScrollView;

  @NonNull
  public final RecyclerView sectionRecycler;

  public DiscoverySectionsRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout errorScreenContainer, @NonNull NestedScrollView errorScrollView,
      @NonNull RecyclerView sectionRecycler) {
    this.rootView = rootView;
    this.errorScreenContainer = errorScreenContainer;
    this.errorScrollView = errorScrollView;
    this.sectionRecycler = sectionRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverySectionsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverySectionsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Adding the root to it happens
    // separately, so attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.discovery_sections_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverySectionsRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run top to bottom. If several views are missing, only the first one reached is
      // reported.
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

      id = R.id.sectionRecycler;
      RecyclerView sectionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sectionRecycler == null) {
        break missingId;
      }

      // If the bound root is not a FrameLayout, this cast throws a ClassCastException, even after
      // all three children were found.
      return new DiscoverySectionsRecyclerBinding((FrameLayout) rootView, errorScreenContainer,
          errorScrollView, sectionRecycler);
    }
    // getResourceName returns the id's full name in package:type/entry form, and that full name is
    // what the message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
