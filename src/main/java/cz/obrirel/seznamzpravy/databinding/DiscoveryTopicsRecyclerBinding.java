/*
 * Gives typed, non-null references to the views of the discovery_topics_recycler layout: an error
 * container, an error scroll view and the topics recycler. inflate parses the layout and delegates
 * to bind. bind resolves every child beneath the root or throws, naming the first missing one.
 * getRoot returns the root FrameLayout, which is the view a caller places in its hierarchy.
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

public final class DiscoveryTopicsRecyclerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final NestedScrollView errorScrollView;

  @NonNull
  public final RecyclerView topicsRecycler;

  public DiscoveryTopicsRecyclerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout errorScreenContainer, @NonNull NestedScrollView errorScrollView,
      @NonNull RecyclerView topicsRecycler) {
    this.rootView = rootView;
    this.errorScreenContainer = errorScreenContainer;
    this.errorScrollView = errorScrollView;
    this.topicsRecycler = topicsRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryTopicsRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned root is detached, and the caller must add it
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryTopicsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent. That root is what bind expects.
    View root = inflater.inflate(R.layout.discovery_topics_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryTopicsRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // The recycler is checked last. A view tree lacking both it and errorScrollView reports
      // errorScrollView.
      id = R.id.topicsRecycler;
      RecyclerView topicsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (topicsRecycler == null) {
        break missingId;
      }

      return new DiscoveryTopicsRecyclerBinding((FrameLayout) rootView, errorScreenContainer,
          errorScrollView, topicsRecycler);
    }
    // Control reaches this line only through a break, so id always holds a looked-up id that came
    // back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
