/*
 * Binds the item_drawer_section layout, whose RelativeLayout root contains one required TextView
 * with id title. inflate creates the tree without letting the inflater attach it, optionally adds
 * it to parent itself, then delegates to bind. bind looks up the text view and either builds the
 * binding or throws, naming the missing id.
 */
package cz.obrirel.seznamzpravy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.seznamzpravy.R;

public final class ItemDrawerSectionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  public ItemDrawerSectionBinding(@NonNull RelativeLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawerSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view comes back detached, and no parent layout parameters are generated
    // for its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawerSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_drawer_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawerSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; binding a view of
      // another type throws ClassCastException rather than the missing-view error.
      return new ItemDrawerSectionBinding((RelativeLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
