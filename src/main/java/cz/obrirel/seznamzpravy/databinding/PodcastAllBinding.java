/*
 * Wraps the podcast_all layout: a RelativeLayout root holding a FrameLayout container for an error
 * screen, a RecyclerView and a SwipeRefreshLayout. inflate builds the tree and hands the root to
 * bind, which looks up the three views in order and constructs the binding only when all are
 * present. The first missing view ends the lookup with a NullPointerException that names it.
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

public final class PodcastAllBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final RecyclerView podcastAllRecycler;

  @NonNull
  public final SwipeRefreshLayout podcastPtr;

  public PodcastAllBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout errorScreenContainer, @NonNull RecyclerView podcastAllRecycler,
      @NonNull SwipeRefreshLayout podcastPtr) {
    this.rootView = rootView;
    this.errorScreenContainer = errorScreenContainer;
    this.podcastAllRecycler = podcastAllRecycler;
    this.podcastPtr = podcastPtr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the RelativeLayout root is returned for bind; parent must be non-null
    // when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.podcast_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastAllBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order errorScreenContainer, podcastAllRecycler, podcastPtr; if
    // podcastAllRecycler is absent, id still holds its value at the break, the message names
    // podcastAllRecycler, and podcastPtr is never searched.
    missingId: {
      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.podcastAllRecycler;
      RecyclerView podcastAllRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastAllRecycler == null) {
        break missingId;
      }

      id = R.id.podcastPtr;
      SwipeRefreshLayout podcastPtr = ViewBindings.findChildViewById(rootView, id);
      if (podcastPtr == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new PodcastAllBinding((RelativeLayout) rootView, errorScreenContainer,
          podcastAllRecycler, podcastPtr);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
