/*
 * Wraps the shimmer_homepage_full layout in a typed binding whose only reference is the
 * LinearLayout root, since no child views are exposed. Both inflate overloads build the view tree
 * and then hand it to bind, which performs the cast.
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
 * A view binding class for the shimmer_homepage_full.xml layout file.
 */
public final class ShimmerHomepageFullBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  public ShimmerHomepageFullBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerHomepageFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerHomepageFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so a given parent only supplies
    // layout params. Attaching happens explicitly below, which means attachToParent true with a
    // null parent throws a NullPointerException.
    View view = inflater.inflate(R.layout.shimmer_homepage_full, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ShimmerHomepageFullBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the supplied root is not a LinearLayout.
    return new ShimmerHomepageFullBinding((LinearLayout)rootView);
  }
}
