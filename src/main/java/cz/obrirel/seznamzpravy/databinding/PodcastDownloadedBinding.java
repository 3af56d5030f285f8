/*
 * Wraps the podcast_downloaded layout: a RelativeLayout root with an included empty-state layout
 * and a RecyclerView. bind finds the include root and wraps it with
 * PodcastEmptyDownloadedBinding.bind, then finds the recycler, and builds the binding only if both
 * succeed. A missing view ends the lookup with a NullPointerException naming its id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class PodcastDownloadedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Binding of the included empty-state layout; its TextView is reached as
   * emptyLayout.emptyPodcastDownload.
   */
  @NonNull
  public final PodcastEmptyDownloadedBinding emptyLayout;

  @NonNull
  public final RecyclerView podcastDownloadedRecycler;

  public PodcastDownloadedBinding(@NonNull RelativeLayout rootView,
      @NonNull PodcastEmptyDownloadedBinding emptyLayout,
      @NonNull RecyclerView podcastDownloadedRecycler) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.podcastDownloadedRecycler = podcastDownloadedRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.podcast_downloaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastDownloadedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // That bind casts the include root to FrameLayout and throws if empty_podcast_download is
      // missing inside it, so a bad include fails here, before the recycler is looked up.
      PodcastEmptyDownloadedBinding binding_emptyLayout = PodcastEmptyDownloadedBinding.bind(emptyLayout);

      id = R.id.podcastDownloadedRecycler;
      RecyclerView podcastDownloadedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastDownloadedRecycler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new PodcastDownloadedBinding((RelativeLayout) rootView, binding_emptyLayout,
          podcastDownloadedRecycler);
    }
    // id holds whichever of emptyLayout or podcastDownloadedRecycler was being looked up when the
    // break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
