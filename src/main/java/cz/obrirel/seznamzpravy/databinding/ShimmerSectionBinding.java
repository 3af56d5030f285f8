/*
 * Gives typed access to the shimmer_section layout through its ConstraintLayout root, with no
 * child lookups. The inflate overloads produce the tree and pass it to bind.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.seznamzpravy.R;

/**
 * A view binding class for the shimmer_section.xml layout file.
 */
public final class ShimmerSectionBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;

  public ShimmerSectionBinding(@NonNull ConstraintLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which is what bind expects. The
    // parent, if present, only supplies layout params.
    View root = inflater.inflate(R.layout.shimmer_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerSectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // Rejects a null root with a NullPointerException naming the parameter.
      throw new NullPointerException("rootView");
    }

    return new ShimmerSectionBinding((ConstraintLayout) rootView);
  }
}
