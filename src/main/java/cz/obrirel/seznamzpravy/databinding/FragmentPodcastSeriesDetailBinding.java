/*
 * Binds the fragment_podcast_series_detail layout, whose FrameLayout root contains a container
 * FrameLayout, a RecyclerView and a SwipeRefreshLayout. inflate builds the tree and calls bind,
 * which finds those three views under the root and reuses the root itself for the
 * podcastFragmentRoot field. If any of the three is absent, bind throws with that view's resource
 * name.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class FragmentPodcastSeriesDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout errorScreenDetailContainer;

  /**
   * Always the same object as rootView, since bind fills both from the one root view.
   */
  @NonNull
  public final FrameLayout podcastFragmentRoot;

  @NonNull
  public final RecyclerView podcastSeriesDetailRecycler;

  @NonNull
  public final SwipeRefreshLayout seriesPtr;

  public FragmentPodcastSeriesDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout errorScreenDetailContainer, @NonNull FrameLayout podcastFragmentRoot,
      @NonNull RecyclerView podcastSeriesDetailRecycler, @NonNull SwipeRefreshLayout seriesPtr) {
    this.rootView = rootView;
    this.errorScreenDetailContainer = errorScreenDetailContainer;
    this.podcastFragmentRoot = podcastFragmentRoot;
    this.podcastSeriesDetailRecycler = podcastSeriesDetailRecycler;
    this.seriesPtr = seriesPtr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastSeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView call below; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_podcast_series_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastSeriesDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches only beneath the root, so the root's own ID cannot be found
      // this way; the cast that follows handles it instead.
      id = R.id.errorScreenDetailContainer;
      FrameLayout errorScreenDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenDetailContainer == null) {
        break missingId;
      }

      // The root view itself carries the podcastFragmentRoot ID.
      FrameLayout podcastFragmentRoot = (FrameLayout) rootView;

      id = R.id.podcastSeriesDetailRecycler;
      RecyclerView podcastSeriesDetailRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastSeriesDetailRecycler == null) {
        break missingId;
      }

      id = R.id.seriesPtr;
      SwipeRefreshLayout seriesPtr = ViewBindings.findChildViewById(rootView, id);
      if (seriesPtr == null) {
        break missingId;
      }

      // Reached only after three successful lookups; rootView was already cast to FrameLayout
      // above, so this cast cannot fail here.
      return new FragmentPodcastSeriesDetailBinding((FrameLayout) rootView,
          errorScreenDetailContainer, podcastFragmentRoot, podcastSeriesDetailRecycler, seriesPtr);
    }
    // Example: without seriesPtr, the last check breaks with id at R.id.seriesPtr, and the message
    // ends in id/seriesPtr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
