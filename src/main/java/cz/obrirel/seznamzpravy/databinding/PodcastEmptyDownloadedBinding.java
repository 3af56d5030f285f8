/*
 * Wraps the podcast_empty_downloaded layout, a FrameLayout root with a TextView with id
 * empty_podcast_download. inflate builds the tree and bind finds the TextView. bind also runs on
 * its own from PodcastDownloadedBinding for the included empty layout. A missing TextView raises a
 * NullPointerException naming the id.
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

public final class PodcastEmptyDownloadedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView emptyPodcastDownload;

  public PodcastEmptyDownloadedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyPodcastDownload) {
    this.rootView = rootView;
    this.emptyPodcastDownload = emptyPodcastDownload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastEmptyDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastEmptyDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the FrameLayout root; parent must be non-null
    // when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.podcast_empty_downloaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastEmptyDownloadedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search is limited to views under rootView, so when this is called with an include
      // root, only that include's subtree is searched.
      id = R.id.empty_podcast_download;
      TextView emptyPodcastDownload = ViewBindings.findChildViewById(rootView, id);
      if (emptyPodcastDownload == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new PodcastEmptyDownloadedBinding((FrameLayout) rootView, emptyPodcastDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
