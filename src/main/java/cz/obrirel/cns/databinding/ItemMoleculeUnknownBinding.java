/*
 * Wraps the item_molecule_unknown layout, whose root is a FrameLayout with no child views bound by
 * ID; inflate builds the tree and bind only casts the root into the holder.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;

public final class ItemMoleculeUnknownBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemMoleculeUnknownBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeUnknownBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeUnknownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeUnknownBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation before the cast, which
    // throws ClassCastException for a root that is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemMoleculeUnknownBinding((FrameLayout) rootView);
  }
}
