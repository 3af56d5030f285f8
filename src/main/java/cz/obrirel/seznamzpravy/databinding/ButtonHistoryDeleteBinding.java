/*
 * Holds the root of the button_history_delete layout, which needs no child lookups. bind takes the
 * given view as the whole button and stores it twice, so both fields point to the same
 * RelativeLayout.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.seznamzpravy.R;

public final class ButtonHistoryDeleteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout button;

  public ButtonHistoryDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonHistoryDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonHistoryDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; the view joins parent only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.button_history_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonHistoryDeleteBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is rejected here with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the root itself: the same object is stored as both rootView and button, and a
    // root that is not a RelativeLayout throws ClassCastException.
    RelativeLayout button = (RelativeLayout) rootView;

    return new ButtonHistoryDeleteBinding((RelativeLayout) rootView, button);
  }
}
