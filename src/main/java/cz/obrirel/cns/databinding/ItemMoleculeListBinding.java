/*
 * Gives typed access to the item_molecule_list layout, a LinearLayout root with one required
 * LinearLayout child, listRoot. Inflating funnels into bind, which finds listRoot by ID below the
 * root and throws a NullPointerException naming it if absent.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout listRoot;

  public ItemMoleculeListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listRoot) {
    this.rootView = rootView;
    this.listRoot = listRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding to parent only on request keeps attachToParent false safe with a null parent; true
    // requires a non-null one.
    View root = inflater.inflate(R.layout.item_molecule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listRoot;
      LinearLayout listRoot = ViewBindings.findChildViewById(rootView, id);
      if (listRoot == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemMoleculeListBinding((LinearLayout) rootView, listRoot);
    }
    // getResourceName gives the full package-qualified name, so the message shows which ID could
    // not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
