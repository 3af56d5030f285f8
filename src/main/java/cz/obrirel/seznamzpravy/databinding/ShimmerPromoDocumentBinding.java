/*
 * Binds the shimmer_promo_document layout, exposing only its ConstraintLayout root. The inflate
 * overloads delegate to bind, which rejects null and casts the root, so both entry points yield
 * the same result.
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
 * A view binding class for the shimmer_promo_document.xml layout file.
 */
public final class ShimmerPromoDocumentBinding implements ViewBinding {
  @NonNull public final ConstraintLayout root;

  public ShimmerPromoDocumentBinding(@NonNull ConstraintLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerPromoDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerPromoDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. Attaching is done by the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.shimmer_promo_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerPromoDocumentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ShimmerPromoDocumentBinding((ConstraintLayout) rootView);
  }
}
