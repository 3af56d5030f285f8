/*
 * Gives typed access to the root LinearLayout of the shimmer_detail_no_caption layout. It holds no
 * child references, so bind needs no id lookups and produces no missing-view message.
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

public final class ShimmerDetailNoCaptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ShimmerDetailNoCaptionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerDetailNoCaptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerDetailNoCaptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_detail_no_caption, parent, false);
    // The parent only supplies layout params during inflation. A true attachToParent then adds the
    // root, which needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerDetailNoCaptionBinding bind(@NonNull View rootView) {
    // No lookup would catch a null argument, so it is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ShimmerDetailNoCaptionBinding((LinearLayout) rootView);
  }
}
