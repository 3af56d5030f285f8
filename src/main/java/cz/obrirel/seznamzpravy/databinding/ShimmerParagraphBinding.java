/*
 * Wraps the shimmer_paragraph layout, a LinearLayout root with no referenced children. inflate
 * creates the views and delegates to bind, which only checks for null and casts the root.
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
 * A view binding class for the shimmer_paragraph.xml layout file.
 */
public final class ShimmerParagraphBinding implements ViewBinding {
  @NonNull public final LinearLayout root;

  public ShimmerParagraphBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShimmerParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerParagraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while the parent still provides layout params. With
    // attachToParent true, a null parent makes addView throw a NullPointerException.
    View view = inflater.inflate(R.layout.shimmer_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ShimmerParagraphBinding bind(@NonNull View rootView) {
    // The parameter is annotated @NonNull, but a null can still arrive at runtime, so it is
    // rejected with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShimmerParagraphBinding((LinearLayout)rootView);
  }
}
