/*
 * Gives typed access to the root LinearLayout of the shimmer_homepage_ebox layout. No child views
 * are referenced, so bind only rejects null and casts the root.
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

public final class ShimmerHomepageEboxBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ShimmerHomepageEboxBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerHomepageEboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerHomepageEboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_homepage_ebox, parent, false);
    // The root is added after inflation instead of by the inflater, so attachToParent set to true
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerHomepageEboxBinding bind(@NonNull View rootView) {
    // This check is the only null guard, as no child lookups follow.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ShimmerHomepageEboxBinding((LinearLayout) rootView);
  }
}
