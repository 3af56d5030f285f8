/*
 * Wraps the item_theme_spinner layout, whose root is itself a TextView and has no other bound
 * views; inflate creates it and bind casts the root into the holder.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;

public final class ItemThemeSpinnerBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemThemeSpinnerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemeSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching is left to the branch below.
    View root = inflater.inflate(R.layout.item_theme_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemeSpinnerBinding bind(@NonNull View rootView) {
    // Only check before the cast; a root that is not a TextView throws ClassCastException at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemThemeSpinnerBinding((TextView) rootView);
  }
}
