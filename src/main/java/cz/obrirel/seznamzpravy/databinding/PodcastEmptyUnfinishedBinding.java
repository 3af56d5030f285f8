/*
 * Wraps the podcast_empty_unfinished layout, which has no child views to bind, so the binding
 * holds only its FrameLayout root, produced by inflate or passed to bind.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.seznamzpravy.R;

public final class PodcastEmptyUnfinishedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public PodcastEmptyUnfinishedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastEmptyUnfinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastEmptyUnfinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.podcast_empty_unfinished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastEmptyUnfinishedBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a binding with a null root
    // from being built; the exception message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new PodcastEmptyUnfinishedBinding((FrameLayout) rootView);
  }
}
