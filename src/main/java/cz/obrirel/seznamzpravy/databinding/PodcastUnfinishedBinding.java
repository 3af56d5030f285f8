/*
 * Gives typed access to the podcast_unfinished layout: its root RelativeLayout, two nested
 * empty-state bindings, an error container, a RecyclerView and a SwipeRefreshLayout. Both inflate
 * overloads end in bind, which looks up every child once. It either returns a complete binding or
 * throws, so an instance it returns never holds a missing view.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class PodcastUnfinishedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PodcastEmptyUnfinishedBinding emptyLayout;

  @NonNull
  public final PodcastEmptyUnfinishedLoginBinding emptyLoginLayout;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final RecyclerView podcastUnfinishedRecycler;

  @NonNull
  public final SwipeRefreshLayout podcastUnfinishedSwipe;

  public PodcastUnfinishedBinding(@NonNull RelativeLayout rootView,
      @NonNull PodcastEmptyUnfinishedBinding emptyLayout,
      @NonNull PodcastEmptyUnfinishedLoginBinding emptyLoginLayout,
      @NonNull FrameLayout errorScreenContainer, @NonNull RecyclerView podcastUnfinishedRecycler,
      @NonNull SwipeRefreshLayout podcastUnfinishedSwipe) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.emptyLoginLayout = emptyLoginLayout;
    this.errorScreenContainer = errorScreenContainer;
    this.podcastUnfinishedRecycler = podcastUnfinishedRecycler;
    this.podcastUnfinishedSwipe = podcastUnfinishedSwipe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastUnfinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastUnfinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.podcast_unfinished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastUnfinishedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each lookup sets id first, so a break carries the id of the view that failed. Views are
    // checked in this order, so the message names the first absent one. For example, with
    // errorScreenContainer and podcastUnfinishedSwipe both absent, the message names
    // errorScreenContainer.
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so a view missing inside the empty layout
      // makes that bind throw before this method checks its own remaining ids.
      PodcastEmptyUnfinishedBinding binding_emptyLayout = PodcastEmptyUnfinishedBinding.bind(emptyLayout);

      id = R.id.emptyLoginLayout;
      View emptyLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLoginLayout == null) {
        break missingId;
      }
      PodcastEmptyUnfinishedLoginBinding binding_emptyLoginLayout = PodcastEmptyUnfinishedLoginBinding.bind(emptyLoginLayout);

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.podcastUnfinishedRecycler;
      RecyclerView podcastUnfinishedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastUnfinishedRecycler == null) {
        break missingId;
      }

      id = R.id.podcastUnfinishedSwipe;
      SwipeRefreshLayout podcastUnfinishedSwipe = ViewBindings.findChildViewById(rootView, id);
      if (podcastUnfinishedSwipe == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new PodcastUnfinishedBinding((RelativeLayout) rootView, binding_emptyLayout,
          binding_emptyLoginLayout, errorScreenContainer, podcastUnfinishedRecycler,
          podcastUnfinishedSwipe);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
