/*
 * Binds a layout that consists of a single ImageView, held as both rootView and contentBlur.
 * Inflating goes through bind, which checks for null and casts the root; no child lookups happen,
 * so the only failures are a null view or a root that is not an ImageView.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;

public final class ItemContentBlurBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView contentBlur;

  public ItemContentBlurBinding(@NonNull ImageView rootView, @NonNull ImageView contentBlur) {
    this.rootView = rootView;
    this.contentBlur = contentBlur;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the view joins parent only in the attach step
    // below, where a null parent would throw.
    View root = inflater.inflate(R.layout.item_content_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentBlurBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView contentBlur = (ImageView) rootView;

    return new ItemContentBlurBinding((ImageView) rootView, contentBlur);
  }
}
