/*
 * Wraps the select-all button layout and holds typed references to its RelativeLayout root and to
 * the icon and text views inside it. Both inflate overloads end in bind, and callers can also pass
 * an already inflated view straight to bind. bind resolves every required child before it builds
 * the object, so any binding returned by bind has all its fields set.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemSelectAllButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  public ItemSelectAllButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout button, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectAllButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectAllButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching even when attaching is asked for, so the parent only
    // supplies layout parameters; the attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_select_all_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectAllButtonBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException before any missing id is checked.
    RelativeLayout button = (RelativeLayout) rootView;

    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemSelectAllButtonBinding((RelativeLayout) rootView, button, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
