/*
 * Wraps the button_playlist_add layout, whose root LinearLayout doubles as the button. bind casts
 * the root once for that role and then requires one TextView with id text under it. The holder's
 * rootView and button fields are therefore the same object.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ButtonPlaylistAddBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final TextView text;

  public ButtonPlaylistAddBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout button,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPlaylistAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPlaylistAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is left to the check below; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.button_playlist_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPlaylistAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when text is present.
      LinearLayout button = (LinearLayout) rootView;

      // id text is a resource shared across layouts; the search only covers views under this
      // rootView.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ButtonPlaylistAddBinding((LinearLayout) rootView, button, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
