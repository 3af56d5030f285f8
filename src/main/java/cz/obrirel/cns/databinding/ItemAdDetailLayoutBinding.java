/*
 * Gives typed access to a layout made of one LinearLayout, exposed both as rootView and as
 * adLayout, which are the same object. Both inflate overloads funnel into bind, which does the
 * only casting.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;

public final class ItemAdDetailLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  public ItemAdDetailLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adLayout) {
    this.rootView = rootView;
    this.adLayout = adLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it can still take layout parameters from parent.
    // Attaching then happens by hand, and a null parent with attachToParent true fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_ad_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdDetailLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adLayout is the root itself rather than a looked-up child, so a root of any other type fails
    // here with a ClassCastException.
    LinearLayout adLayout = (LinearLayout) rootView;

    return new ItemAdDetailLayoutBinding((LinearLayout) rootView, adLayout);
  }
}
