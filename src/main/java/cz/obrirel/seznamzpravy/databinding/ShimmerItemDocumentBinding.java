/*
 * Gives typed access to the shimmer_item_document layout through its LinearLayout root, with no
 * child views looked up. The inflate overloads create the tree and pass it to bind, and bind is
 * also the entry point for a view inflated elsewhere.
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
 * A view binding class for the shimmer_item_document.xml layout file.
 */
public final class ShimmerItemDocumentBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  public ShimmerItemDocumentBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerItemDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater. With attachToParent set, the addView below does
    // the attaching, so parent must then be non-null.
    View view = inflater.inflate(R.layout.shimmer_item_document, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ShimmerItemDocumentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when rootView is not a LinearLayout.
    return new ShimmerItemDocumentBinding((LinearLayout)rootView);
  }
}
