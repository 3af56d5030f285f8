/*
 * Wraps a single-button layout: a FrameLayout root that contains one ImageButton. bind finds that
 * button by id and builds the binding, throwing when it is absent, and both inflate overloads
 * create the layout and then call bind.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class LayoutActionModeCloseButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton actionModeCloseButton;

  public LayoutActionModeCloseButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionModeCloseButton) {
    this.rootView = rootView;
    this.actionModeCloseButton = actionModeCloseButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionModeCloseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionModeCloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, and attachToParent is honoured by the explicit addView
    // below instead.
    View root = inflater.inflate(R.layout.layout_action_mode_close_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionModeCloseButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing required view.
    int id;
    missingId: {
      // There is only one required view, so any failure in this method's lookup reports
      // action_mode_close_button.
      id = R.id.action_mode_close_button;
      ImageButton actionModeCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (actionModeCloseButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the lookup succeeds, so a root of another type
      // fails here with ClassCastException.
      return new LayoutActionModeCloseButtonBinding((FrameLayout) rootView, actionModeCloseButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
