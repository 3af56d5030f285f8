/*
 * Binds the shimmer_podcast_full_series layout, exposing only its LinearLayout root. Inflation and
 * binding share one path: each inflate overload ends in bind, so the root-type check lives in a
 * single place.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.seznamzpravy.R;

/**
 * A view binding class for the shimmer_podcast_full_series.xml layout file.
 */
public final class ShimmerPodcastFullSeriesBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  public ShimmerPodcastFullSeriesBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerPodcastFullSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the view gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerPodcastFullSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching is left to the explicit addView so
    // that bind sees the inflated root and not the parent.
    View root = inflater.inflate(R.layout.shimmer_podcast_full_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerPodcastFullSeriesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException follows if the root of the given view is not a LinearLayout.
    return new ShimmerPodcastFullSeriesBinding((LinearLayout) rootView);
  }
}
