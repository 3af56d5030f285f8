/*
 * Gives typed access to the root LinearLayout of the shimmer_homepage_articletimeline layout. Both
 * inflate overloads end in bind, which checks for null and casts without looking up any child
 * view.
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

public final class ShimmerHomepageArticletimelineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ShimmerHomepageArticletimelineBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerHomepageArticletimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerHomepageArticletimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_homepage_articletimeline, parent, false);
    // Attaching is done here rather than by the inflater, so a true attachToParent needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerHomepageArticletimelineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ShimmerHomepageArticletimelineBinding((LinearLayout) rootView);
  }
}
